/*
 * Task run when the connection drops. It sends the status listener null bitmaps and null media
 * info with a false result, then stops media tracking.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

class DisconnectedRunnable implements Runnable {
    final MiboxBaseRCActivity activity;

    DisconnectedRunnable(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("MiboxBaseRCActivity", "quasanix is disconnected,set default poster");
        activity.statusListener.onBitmapsResult(null, null, false);
        activity.mediaTracker.stopTracking();
    }
}
