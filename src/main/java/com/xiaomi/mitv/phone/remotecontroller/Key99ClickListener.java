/*
 * Sends one gamepad X press to the remote for each click on the bound view. Nothing happens while
 * the activity's sender is null.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class Key99ClickListener implements View.OnClickListener {
    final GamePadMilinkActivityV2 activityV2;

    Key99ClickListener(final GamePadMilinkActivityV2 _activityV2) {
        this.activityV2 = _activityV2;
    }

    @Override
    public void onClick(View v) {
        KeyEventSender sender = this.activityV2.getRemoteAdapter();
        if(sender != null){
            sender.pressKey(KeyEvent.KEYCODE_BUTTON_X);
        }
    }
}
