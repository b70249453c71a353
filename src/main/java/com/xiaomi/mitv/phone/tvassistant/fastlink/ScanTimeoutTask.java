/*
 * Timer task that fires when no new device appeared in time. Under the devices lock it clears
 * scanEnabled, so the fail page is posted to the UI thread at most once, and not at all if
 * DeviceFoundListener cleared the flag first.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask {
    final WifiSettingActivity activity;

    ScanTimeoutTask(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (activity.devices) {
            if (activity.scanEnabled) {
                activity.scanEnabled = false;
                activity.runOnUiThread(new TimeoutPageRunnable(this));
            }
        }
    }
}
