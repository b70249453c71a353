/*
 * Holds one grid entry: its device data, null for the add-device cell, plus flags such as
 * onlineWifi and remote that the adapter and click listeners read.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceItem {
    boolean hidden = false;
    ParcelDeviceData parcelData;
    private boolean pending = false;
    boolean selected = false;
    boolean onlineWifi = false;
    boolean remote = false;

    public ParcelDeviceData getParcelData() {
        return this.parcelData;
    }

    public void setRemote(boolean r) {
        this.remote = r;
    }
}
