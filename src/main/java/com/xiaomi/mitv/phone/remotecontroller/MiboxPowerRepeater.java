/*
 * Runnable that sends a long press of the power key through the activity's controller, then
 * schedules the activity's connectCheckTask on mainHandler2.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;
import android.view.KeyEvent;

final class MiboxPowerRepeater implements Runnable {
    final MiboxBaseRCActivity activity;

    MiboxPowerRepeater(MiboxBaseRCActivity mibaserc) {
        activity = mibaserc;
    }

    @Override
    public final void run() {
        Log.i("MiboxBaseRCActivity", "mPoweRunnable");
        activity.controller.sendLongPressKey(KeyEvent.KEYCODE_POWER);
        // The delay passed to postDelayed is in milliseconds, so the connection check runs about
        // 50 ms after the long press is sent.
        activity.mainHandler2.postDelayed(activity.connectCheckTask, 50L);
    }
}
