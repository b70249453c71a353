/*
 * Runnable holding one ParcelDeviceData; running it passes that data to
 * RCClientService.notifyWolDeviceRemoved on whichever thread executes the task.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceOfflineTask implements Runnable {
    final ParcelDeviceData data;
    final RCClientService service;

    DeviceOfflineTask(final RCClientService service, final ParcelDeviceData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        this.service.notifyWolDeviceRemoved(this.data);
    }
}
