/*
 * Receives the outcome of a TV screenshot. On success it stores the image path on the panel,
 * builds the popup if needed, queues it for display and uploads a "BannerRC" SUCC event. On
 * failure it hands reporting to ScreenshotFailedRunnable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.ScreenshotCallback;

class ScreenshotResultCallback implements ScreenshotCallback {
    final TouchpadMiBoxView panel;
    ScreenshotResultCallback(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        @Override
        public void onResult(boolean result, String path) {
            Log.i("TouchpadMiBoxUIV2", "onTouch, result = " + result + " path = " + path);
            if (result) {
                panel.screenshotPath = path;
                panel.setupPopup();
                panel.showPopupDelayed();
                StatisticManager.getInstance(panel.activity3).uploadEvent("BannerRC", ResultCode.SUCC, panel.activity3.getConnectedDeviceId());
            } else {
                // The failure toast goes through uiHandler, while the success steps run on
                // whichever thread delivers the result.
                panel.uiHandler.post(new ScreenshotFailedRunnable(this));
            }
        }
}
