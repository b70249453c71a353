/*
 * Add-device list entry with a fixed label, marked selected when created.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

public class AddDeviceItem extends DeviceListEntry {
    public AddDeviceItem() {
        super("添加新设备");
        setSelected(true);
    }

}
