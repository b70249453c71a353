/*
 * Holds one device's ParcelDeviceData for the management list rows and their click callbacks.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceEntry {
    ParcelDeviceData deviceData;

    public ParcelDeviceData getDeviceData() {
        return deviceData;
    }
}
