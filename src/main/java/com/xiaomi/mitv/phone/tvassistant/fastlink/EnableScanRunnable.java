/*
 * Turns scanEnabled on, after which DeviceFoundListener and ScanTimeoutTask start acting on
 * results.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

class EnableScanRunnable implements Runnable {
    final WifiSettingActivity activity;

    EnableScanRunnable(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanEnabled = true;
    }

}
