/*
 * Drives the d-pad key repeat for GamePadDpadTouchListener. Each message sends a key-down, updates
 * the counter label and posts its own follow-up. The loop therefore runs until the listener
 * removes pending what-0 messages.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class DpadRepeatHandler extends Handler {
    final GamePadDpadTouchListener owner;

    DpadRepeatHandler(GamePadDpadTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the key code, arg2 the 0–7 direction index used to pick the label, and obj
        // whether this is the press's first message.
        int keyCode = msg.arg1;
        boolean first = (Boolean) msg.obj;

        KeyEventSender sender = this.owner.keySender;
        if (sender != null) {
            sender.sendKeyDown(keyCode);
            // Reposted messages carry false, so each press vibrates once.
            if (first) {
                sender.vibrate();
            }
        }

        this.owner.counterView.setText(GamePadDpadTouchListener.dpadLabels[msg.arg2] + ": " + this.owner.pressCounter);
        this.owner.pressCounter++;

        Message next = Message.obtain();
        next.what = 0;
        next.arg1 = msg.arg1;
        next.arg2 = msg.arg2;
        next.obj = false;
        // For example, a press starting at 0 ms sends key-downs at 0, 150 and 300 ms, and so on
        // until release.
        this.owner.repeatHandler.sendMessageDelayed(next, 150L);
    }
}
