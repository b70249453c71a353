/*
 * Runnable that removes one ParcelDeviceData through removeDeviceFromList on a DeviceEventStub's
 * deviceHandler. The removal can therefore be posted to a handler thread instead of being done
 * inline.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceDropTask implements Runnable {
    final DeviceEventStub controller;
    final ParcelDeviceData device;

    DeviceDropTask(DeviceEventStub deviceEventStub, ParcelDeviceData parcelDeviceData) {
        this.controller = deviceEventStub;
        this.device = parcelDeviceData;
    }

    @Override
    public void run() {
        Logger.debug("DSC", "to call removeDevice");
        this.controller.deviceHandler.removeDeviceFromList(this.device);
    }
}
