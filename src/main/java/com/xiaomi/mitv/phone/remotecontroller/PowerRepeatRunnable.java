/*
 * Task that sends a repeated power key through the control panel and then schedules the activity's
 * reconnect task on handler5 50 milliseconds later.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;
import android.view.KeyEvent;

class PowerRepeatRunnable implements Runnable {

    final MiboxBaseRCActivity activity;

    PowerRepeatRunnable(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("MiboxBaseRCActivity", "mPoweRunnable");
        activity.controlPanel.sendKeyRepeat(KeyEvent.KEYCODE_POWER);
        activity.handler5.postDelayed(activity.reconnectTask, 50);
    }
}
