/*
 * Posted to the activity's handler when a TV screen capture fails. It shows a fixed short toast,
 * reaching the context through owner.owner.activity.activity.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class CaptureFailToastRunnable
        implements Runnable {

    final ScreenShotCaptureCallback owner;

    CaptureFailToastRunnable(ScreenShotCaptureCallback screenshotcapturecallback) {
        super();
        owner = screenshotcapturecallback;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity.activity, "\u622a\u53d6\u7535\u89c6\u5c4f\u5e55\u5931\u8d25", 0).show();
    }
}
