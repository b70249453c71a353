/*
 * Remote device entry with type 0, built by RemoteDeviceAdapter.create for codes that are null or
 * don't start with "6".
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class LegacyDeviceEntry extends RemoteDeviceEntry {
    public LegacyDeviceEntry(ParcelDeviceData deviceData, String name) {
        super(deviceData, name);
        setType(0);
    }
}
