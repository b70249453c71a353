/*
 * A Runnable that, when run, asks the activity's titleGroupClickListener for the bitmap under the
 * activity's bitmapKey, reading both fields at that moment. If the listener is null, it only logs.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

class StatusBitmapRequester implements Runnable {

    private final CheckConnectingMilinkActivity activity;

    StatusBitmapRequester(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("CheckConnectingMilinkActivity", "requestBitmap in onStatusChanged");
        if (activity.titleGroupClickListener != null) {
            activity.titleGroupClickListener.requestBitmap(activity.bitmapKey);
        }
    }
}
