/*
 * Turns a click on the home button into one remote key press: gamepad Start while the activity's
 * visible flag is set, Home otherwise. The click sends nothing while the activity has no sender.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class HomeKeyClickListener implements View.OnClickListener {
    final GamePadMilinkActivity activity;

    HomeKeyClickListener(final GamePadMilinkActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v) {
        int keyCode;
        if (this.activity.visible) {
            keyCode = KeyEvent.KEYCODE_BUTTON_START;
        } else {
            keyCode = KeyEvent.KEYCODE_HOME;
        }
        KeyEventSender sender = this.activity.getRemoteAdapter();
        if (sender != null) {
            sender.pressKey(keyCode);
        }
    }
}
