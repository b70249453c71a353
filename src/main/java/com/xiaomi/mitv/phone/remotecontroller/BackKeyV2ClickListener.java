/*
 * Sends one Back key press to the remote for each click on the bound view. If the activity returns
 * no sender yet, the click is dropped without effect.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.KeyEventSender;

class BackKeyV2ClickListener implements View.OnClickListener {
    final GamePadMilinkActivityV2 activityV2;

    BackKeyV2ClickListener(final GamePadMilinkActivityV2 _activityV2) {
        this.activityV2 = _activityV2;
    }

    @Override
    public void onClick(View v) {
        KeyEventSender sender = this.activityV2.getRemoteAdapter();
        if(sender != null){
            sender.pressKey(KeyEvent.KEYCODE_BACK);
        }
    }
}
