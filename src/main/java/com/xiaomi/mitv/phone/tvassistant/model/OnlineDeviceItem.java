/*
 * Device row with online and connected flags, which DeviceItemAdapter passes to the row view in
 * place of defaults.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

public abstract class OnlineDeviceItem extends DeviceItem {
    private boolean online;
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isOnline() {
        return online;
    }
}
