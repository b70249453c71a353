/*
 * Callbacks the device popup makes when the user adds a device, picks one, or taps the title.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

public interface DevicePopupListener {
    public abstract void onAddDevice();
    public abstract void onDeviceSelected(DeviceItem deviceInfo);
    public abstract void onTitleClick();
}
