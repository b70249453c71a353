/*
 * Runnable holding one ParcelDeviceData; running it passes that data to
 * RCClientService.notifyDeviceRemoved on whichever thread executes the task.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceRemoveTask implements Runnable {
    final ParcelDeviceData data;
    final RCClientService service;

    DeviceRemoveTask(final RCClientService service, final ParcelDeviceData message) {
        this.service = service;
        this.data = message;
    }

    @Override
    public void run() {
        this.service.notifyDeviceRemoved(this.data);
    }
}
