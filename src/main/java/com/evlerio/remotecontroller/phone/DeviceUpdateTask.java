/*
 * Runnable holding one ParcelDeviceData; running it passes that data to
 * RCClientService.notifyWolDeviceAdded on whichever thread executes the task.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceUpdateTask implements Runnable {
    final ParcelDeviceData data;
    final RCClientService service;

    DeviceUpdateTask(final RCClientService service, final ParcelDeviceData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        this.service.notifyWolDeviceAdded(this.data);
    }
}
