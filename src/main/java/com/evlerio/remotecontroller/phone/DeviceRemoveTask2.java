/*
 * Runnable holding one ParcelDeviceData; when run it hands the data to
 * RCClientService.notifyDeviceRemoved on the executing thread.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceRemoveTask2 implements Runnable {
    final ParcelDeviceData data;
    final RCClientService service;

    DeviceRemoveTask2(final RCClientService service, final ParcelDeviceData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        this.service.notifyDeviceRemoved(this.data);
    }
}
