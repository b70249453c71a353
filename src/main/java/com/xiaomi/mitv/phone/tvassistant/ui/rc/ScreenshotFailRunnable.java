/*
 * Runs through the panel's mainHandler after a failed TV capture. It shows a short failure toast
 * and reports a FAIL remote-control result for the connected device, reaching the activity through
 * the callback's owner.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class ScreenshotFailRunnable implements Runnable {
    final ScreenshotResultCallback3 owner;

    ScreenshotFailRunnable(ScreenshotResultCallback3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity4, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
        StatisticManager.getInstance(owner.owner.activity4).reportRemoteControl(ResultCode.FAIL, owner.owner.activity4.getConnectedDeviceId());
    }
}
