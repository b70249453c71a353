/*
 * Turns a click on the enter button into one remote key press: gamepad B while the activity's
 * visible flag is set, Enter otherwise. If the activity has no sender, the click sends nothing.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class EnterKeyClickListener implements View.OnClickListener {
    final GamePadMilinkActivity activity;

    EnterKeyClickListener(final GamePadMilinkActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v) {
        int keyCode = this.activity.visible ? KeyEvent.KEYCODE_BUTTON_B : KeyEvent.KEYCODE_ENTER;
        KeyEventSender sender = this.activity.getRemoteAdapter();
        if (sender != null) {
            sender.pressKey(keyCode);
        }
    }
}
