/*
 * Runs when the input panel is dismissed: it confirms the typed text through the popup, then
 * counts the event when a statistics manager is present.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import com.xiaomi.mitv.phone.remotecontroller.bullet.InputPanelListener;

class ConfirmListener implements InputPanelListener {
    final RemoteInputPopup popup;

    ConfirmListener(RemoteInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.onConfirm();
        if (popup.imeHelper != null) {
            popup.imeHelper.countRcime();
        }
    }
}
