/*
 * Receives the outcome of the TV screen capture that takeScreenshot starts.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.ScreenshotCallback;

class ScreenshotResultCallback3 implements ScreenshotCallback {
    final TouchpadMiBoxUIV2 owner;

    ScreenshotResultCallback3(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result, String path) {
        Log.i("TouchpadMiBoxUIV2", "onTouch, result = " + result + " path = " + path);
        // On success it stores the image path on the panel, builds the info popup, queues
        // TitleTimeUpdater and reports SUCC for the connected device.
        if (result) {
            owner.screenshotPath = path;
            owner.showScreenshotInfoPopup();
            owner.showPopupLater();

            StatisticManager.getInstance(owner.activity4).reportRemoteControl(ResultCode.SUCC, owner.activity4.getConnectedDeviceId());
        } else {
            // Failure handling is posted through mainHandler, so the toast and the report run on
            // that handler's thread rather than on the thread that delivered the callback.
            owner.mainHandler.post(new ScreenshotFailRunnable(this));
        }
    }
}
