/*
 * Delivers a newly connected device to the manager's listener and marks the manager ready only
 * afterwards, so deviceReady stays false if the listener throws.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceConnectedTask implements Runnable {
    final DeviceManager deviceManager;
    final ParcelDeviceData device;
    DeviceConnectedTask(DeviceManager manager, ParcelDeviceData data) {
        deviceManager = manager;
        device = data;
    }

    @Override
    public void run() {
        deviceManager.listener.onDeviceConnected(device);
        deviceManager.deviceReady = true;
    }
    
}
