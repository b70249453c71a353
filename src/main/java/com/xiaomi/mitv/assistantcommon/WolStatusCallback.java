/*
 * Tracks a wake-on-LAN attempt begun by DeviceSelectionListener and moves the title bar through
 * state 80 on start, 81 on failure and 82 on success. After a success it also schedules
 * WolSuccessDelayedTask 2000 ms later, which marks the woken device online. The device field keeps
 * the target for that task.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class WolStatusCallback implements WolCallback {
    final DeviceSelectionListener parent;
    final ParcelDeviceData device;

    WolStatusCallback(DeviceSelectionListener deviceselectionlistener, ParcelDeviceData parceldevicedata) {
        super();
        parent = deviceselectionlistener;
        device = parceldevicedata;
    }

    @Override
    public void onFailed() {
        Log.e("CheckConnectingMilinkActivity", "WOLManager onFailed");
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.setState(81);
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.update();
    }

    @Override
    public void onStart() {
        Log.e("CheckConnectingMilinkActivity", "WOLManager onStart");
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.setState(80);
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.update();
    }

    @Override
    public void onSuccess() {
        Log.e("CheckConnectingMilinkActivity", "WOLManager onSuccess");
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.setState(82);
        ((CheckConnectingMilinkActivity) parent.activity).titleBar.update();
        ((CheckConnectingMilinkActivity) parent.activity).handler.postDelayed(new WolSuccessDelayedTask(this), 2000L);
    }
}
