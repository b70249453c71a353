/*
 * Base for rows drawn by DeviceItemAdapter, exposing a display name and an icon resource id.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

public abstract class DeviceItem {
    private String deviceName;
    private int iconResId;

    public String getDeviceName() {
        return deviceName;
    }

    public int getIconResId() {
        return iconResId;
    }
}
