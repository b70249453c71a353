/*
 * Drives banner auto-advance: each message 1 moves the banner to its next page and schedules
 * another after the banner's autoMoveDuration, until either auto-move flag turns off.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final BannerPagerView banner;

    BannerHandler(BannerPagerView banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // auto-advance to the next banner and reschedule
            case 1:
                // Breaking here without rescheduling ends the loop; it resumes only when something
                // sends message 1 again.
                if (!banner.autoMoveAllowed.get() || !banner.autoMovable) {
                    break;
                }
                // Pending messages are cleared first so that at most one tick stays queued.
                removeCallbacksAndMessages(null);
                banner.autoMoveNext();
                sendEmptyMessageDelayed(1, banner.autoMoveDuration);
                break;
            default:
                break;
        }
    }

}
