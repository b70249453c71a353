/*
 * Runnable that passes one ParcelDeviceData to insertDevice on the deviceHandler of a
 * DeviceEventStub. The insert happens on whichever thread runs the task, not on the thread that
 * built it.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceCleanupTask implements Runnable {
    final DeviceEventStub controller;
    final ParcelDeviceData device;

    DeviceCleanupTask(DeviceEventStub deviceEventStub, ParcelDeviceData parcelDeviceData) {
        this.controller = deviceEventStub;
        this.device = parcelDeviceData;
    }

    @Override
    public void run() {
        Logger.debug("DSC", "to call removeDevice");
        this.controller.deviceHandler.insertDevice(this.device);
    }
}
