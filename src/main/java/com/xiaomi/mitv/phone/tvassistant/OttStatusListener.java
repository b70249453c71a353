/*
 * On each status string, compares the current OTT type with the one saved in startCounter and
 * refreshes the video page only on change, while the app page is refreshed every time. It posts
 * the version check when pendingFlag is set and always posts a clean info check, both after 3000
 * ms.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.ViewportHelper;
import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

/**
 * Refreshes the pages when the OTT type changes and schedules the delayed checks.
 */
class OttStatusListener implements StringCallback {
    final MainActivityV2 activity;

    OttStatusListener(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onString(String s) {
        int i = ViewportHelper.getOttType(activity);
        if (activity.startCounter != i) {
            Log.i("MainActivityV2", String.format("ott is change from %d to %d, refresh mainPage", new Object[]{Integer.valueOf(activity.startCounter), Integer.valueOf(i)}));
            activity.startCounter = i;
            if (activity.videoPage != null)
                activity.videoPage.refresh();
        }
        if (activity.appPage != null)
            activity.appPage.refresh();
        if (activity.pendingFlag) {
            activity.handler.postDelayed(activity.delayedTask, 3000L);
            // Clearing the flag keeps repeated callbacks from queuing the version check again
            // until DelayedCheckCallback sets it.
            activity.pendingFlag = false;
        }
        activity.handler.postDelayed(new CleanInfoCheckRunnable(this), 3000L);
    }
}
