/*
 * Turns device search back on after a delay, so that DeviceTimeoutTask can act when its timer
 * fires.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

final class EnableDeviceDetectRunnable implements Runnable {
    final WifiSettingActivity activity;

    EnableDeviceDetectRunnable(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deviceSearchEnabled = true;
    }
}
