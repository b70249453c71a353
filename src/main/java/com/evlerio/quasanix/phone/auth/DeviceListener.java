package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Receives the service-open event and each newly connected device, on the manager's handler
 * thread.
 */
public interface DeviceListener {
    void onOpened();

    void onDeviceConnected(ParcelDeviceData device);
}
