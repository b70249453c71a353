/*
 * Runs the activity's progress loop. Message 2 refreshes progress and posts itself again only
 * while player.j() returns true, the activity is ready and not released, and no seek is under way.
 */
package com.xiaomi.mitv.assistantcommon;

import android.os.Handler;
import android.os.Message;

class MilinkProgressHandler extends Handler {
    final VideoMilinkActivity activity;

    MilinkProgressHandler(VideoMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                int position = this.activity.updateProgress();
                if (!this.activity.seeking && this.activity.player != null && this.activity.player.j()
                        && this.activity.ready && !this.activity.videoReleased) {
                    // The delay lands the next tick on the next multiple of 1000: a returned 4300
                    // gives 1000 - 300 = 700 ms.
                    sendMessageDelayed(obtainMessage(2), 1000 - position % 1000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
