/*
 * Closes the device selection popup when the Back key is released.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.KeyEvent;
import android.view.View;

class PopupBackKeyListener implements View.OnKeyListener {
    final BinderDevicesSelectionPopup popup;

    PopupBackKeyListener(BinderDevicesSelectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_UP) {
            this.popup.dismiss();
        }
        // Returning false even after dismissing leaves the key event unconsumed, so other handlers
        // still see it.
        return false;
    }
}
