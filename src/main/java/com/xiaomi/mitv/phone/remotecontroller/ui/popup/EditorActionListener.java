/*
 * Treats an editor action as confirmation: it forwards the typed text through the popup's
 * onConfirm and bumps the statistics counter.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;

class EditorActionListener implements TextView.OnEditorActionListener {
    final RemoteInputPopup popup;

    EditorActionListener(RemoteInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.log("RemoteInputPopup", "onEditorAction,actionid :" + actionId);
        // the event is null for soft keyboard actions
        if (actionId == 6 || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
            popup.onConfirm();
            if (popup.imeHelper != null) {
                popup.imeHelper.countRcime();
            }
        }
        // Always consumes the action, so the editor's default handling never runs.
        return true;
    }
}
