/*
 * Fires once the search timeout elapses and, if device search is still on, turns it off and shows
 * the retry page on the UI thread.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import java.util.TimerTask;

final class DeviceTimeoutTask extends TimerTask {
    final WifiSettingActivity activity;

    DeviceTimeoutTask(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is checked and cleared under the devices lock, so a firing after it is cleared
        // does nothing.
        synchronized (activity.devices) {
            if (activity.deviceSearchEnabled) {
                activity.deviceSearchEnabled = false;
                activity.runOnUiThread(new ShowRetryPageRunnable(this));
            }
        }
    }
}
