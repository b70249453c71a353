/*
 * Turns a click on the back button into one remote key press: gamepad A while the activity's
 * visible flag is set (SwitchBarTouchListener sets it), Back otherwise. When the activity has no
 * sender, the click sends nothing.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class BackKeyClickListener implements View.OnClickListener {
    final GamePadMilinkActivity activity;

    BackKeyClickListener(final GamePadMilinkActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v) {
        int keyCode = this.activity.visible ? KeyEvent.KEYCODE_BUTTON_A : KeyEvent.KEYCODE_BACK;
        KeyEventSender sender = this.activity.getRemoteAdapter();
        if (sender != null) {
            sender.pressKey(keyCode);
        }
    }
}
