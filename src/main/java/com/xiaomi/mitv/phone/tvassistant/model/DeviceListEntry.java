/*
 * Base for rows in RemoteDeviceAdapter: a name fixed at construction and a selected flag that
 * stays false unless set.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

public abstract class DeviceListEntry {
    private String name;
    private boolean selected = false;

    public DeviceListEntry(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean b) {
        selected = b;
    }
}
