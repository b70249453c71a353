/*
 * Turns a click on the menu button into one remote key press: gamepad Select while the activity's
 * visible flag is set, Menu otherwise. No key is sent when the activity has no sender.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class MenuKeyClickListener implements View.OnClickListener {
    final GamePadMilinkActivity activity;
    MenuKeyClickListener(final GamePadMilinkActivity _activity) {
        this.activity = _activity;
    }
    @Override
    public void onClick(View v) {
        int keyCode = this.activity.visible ? KeyEvent.KEYCODE_BUTTON_SELECT : KeyEvent.KEYCODE_MENU;
        KeyEventSender sender = this.activity.getRemoteAdapter();
        if (sender != null) {
            sender.pressKey(keyCode);
        }
    }
}
