/*
 * Logs each key code reaching the input panel's view and returns false, so the key is never
 * consumed and normal key handling goes on.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

import android.view.KeyEvent;
import android.view.View;

import com.evlerio.quasanix.common.Logger;

class InputKeyListener implements View.OnKeyListener {
    final RemoteInputPopup popup;

    InputKeyListener(RemoteInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.log("RemoteInputPopup", "keyCode :" + keyCode);
        return false;
    }
}
