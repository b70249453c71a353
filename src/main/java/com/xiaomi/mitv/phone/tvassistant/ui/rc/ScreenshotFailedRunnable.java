/*
 * Reports a failed TV screenshot: shows a short toast through the panel's activity and uploads a
 * "BannerRC" FAIL statistic for the connected device id.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

/**
 * Posted by ScreenshotResultCallback; it reaches the panel through that callback's field.
 */
class ScreenshotFailedRunnable implements Runnable {
    final ScreenshotResultCallback callback;
    ScreenshotFailedRunnable(ScreenshotResultCallback screenshotresultcallback) {
        callback = screenshotresultcallback;
    }

        @Override
        public void run() {
            Toast.makeText(callback.panel.activity3, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
            StatisticManager.getInstance(callback.panel.activity3).uploadEvent("BannerRC", ResultCode.FAIL, callback.panel.activity3.getConnectedDeviceId());
        }
}
