/*
 * Marks the device whose MAC is held in connectedDevice2 as online; WakeOnLanCallback posts it two
 * seconds after a successful wake-on-LAN.
 */
package com.xiaomi.mitv.phone.tvassistant;

class DelayedPowerRunnable implements Runnable {
    final WakeOnLanCallback callback;

    DelayedPowerRunnable(WakeOnLanCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.listener.activity.setDeviceOnline(callback.owner.listener.activity.connectedDevice2.mac, true);
    }
}
