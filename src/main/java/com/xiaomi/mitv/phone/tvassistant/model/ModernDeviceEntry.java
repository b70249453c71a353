/*
 * Remote device entry with type 1, built by RemoteDeviceAdapter.create when the code starts with
 * "6".
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class ModernDeviceEntry extends RemoteDeviceEntry {
    public ModernDeviceEntry(ParcelDeviceData deviceData, String name) {
        super(deviceData, name);
        setType(1);
    }
}
