/*
 * Posted by ScreenShotBtnClickListener when the TV status and device type rule out a capture; it
 * shows a fixed short toast instead.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class VideoUnsupportedToastRunnable
        implements Runnable {

    final ScreenShotBtnClickListener owner;

    VideoUnsupportedToastRunnable(ScreenShotBtnClickListener screenshotbtnclicklistener) {
        super();
        owner = screenshotbtnclicklistener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity.activity, "\u6682\u4e0d\u652f\u6301\u622a\u53d6\u89c6\u9891\u64ad\u653e\u753b\u9762", 0).show();
    }
}
