/*
 * Marks a device offline by calling updateDeviceState with false; DeviceCallbackAdapter posts it
 * to the work handler from onRefreshDevice and passes the device unchecked.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceOfflineTask implements Runnable {
    final ParcelDeviceData deviceData;
    final DeviceCallbackAdapter adapter;

    DeviceOfflineTask(DeviceCallbackAdapter deviceCallbackAdapter, ParcelDeviceData parcelDeviceData) {
        this.adapter = deviceCallbackAdapter;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        this.adapter.service.updateDeviceState(this.deviceData, false);
    }
}
