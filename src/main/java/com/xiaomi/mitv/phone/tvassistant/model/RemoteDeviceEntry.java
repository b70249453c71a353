package com.xiaomi.mitv.phone.tvassistant.model;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Wraps the parcelled device data. type starts at 1 until a subclass constructor overwrites it.
 * ready defaults to false, so new rows show as not ready.
 */
public abstract class RemoteDeviceEntry extends DeviceListEntry {
    ParcelDeviceData deviceData;
    int type = 1;
    private boolean dirty = false;
    private boolean ready = false;

    public RemoteDeviceEntry(ParcelDeviceData deviceData, String name) {
        super(name);
        this.deviceData = deviceData;
    }

    public void setType(int a) {
        type = a;
    }

    public void setReady(boolean b) {
        ready = b;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Whether this entry is the device the phone is connected to; an entry is marked ready once
     * its connection is up.
     */
    public boolean isConnected() {
        return ready;
    }

    public ParcelDeviceData getDeviceData() {
        return deviceData;
    }

    public void setDirty(boolean b) {
        dirty = b;
    }

}
