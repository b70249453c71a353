/*
 * Task run on a status change. It first lets the activity refresh its connection state, then asks
 * the media tracker, if one exists, for a bitmap delivered to the status listener.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

class StatusChangedRunnable implements Runnable {
    final MiboxBaseRCActivity activity;

    StatusChangedRunnable(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onConnectChanged();

        Log.i("MiboxBaseRCActivity", "requestBitmap in onStatusChanged");
        if (activity.mediaTracker != null) {
            activity.mediaTracker.requestBitmap(activity.statusListener);
        }
    }
}
