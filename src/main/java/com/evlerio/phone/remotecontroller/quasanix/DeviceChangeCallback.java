/*
 * Interface notified with the whole device list when it changes, and with a single device when one
 * is added.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

public abstract interface DeviceChangeCallback {
    void onDeviceListChanged(List<ParcelDeviceData> devices);

    void onDeviceAdded(ParcelDeviceData device);
}
