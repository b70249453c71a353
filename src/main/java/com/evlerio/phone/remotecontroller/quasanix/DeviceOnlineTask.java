/*
 * Marks a device online through updateDeviceState with true; DeviceCallbackAdapter posts it to the
 * work handler from onDisconnectDevice, with the device unchecked.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceOnlineTask implements Runnable {
    final DeviceCallbackAdapter adapter;
    final ParcelDeviceData deviceData;

    DeviceOnlineTask(DeviceCallbackAdapter deviceCallbackAdapter, ParcelDeviceData parcelDeviceData) {
        this.adapter = deviceCallbackAdapter;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        this.adapter.service.updateDeviceState(this.deviceData, true);
    }
}
