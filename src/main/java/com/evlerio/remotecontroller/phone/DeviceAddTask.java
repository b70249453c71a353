/*
 * Runnable holding one ParcelDeviceData; running it passes that data to
 * RCClientService.notifyDeviceAdded on whichever thread executes the task.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceAddTask implements Runnable {
    final ParcelDeviceData data;
    final RCClientService service;

    DeviceAddTask(final RCClientService service, final ParcelDeviceData message) {
        this.service = service;
        this.data = message;
    }

    @Override
    public void run() {
        this.service.notifyDeviceAdded(this.data);
    }
}
