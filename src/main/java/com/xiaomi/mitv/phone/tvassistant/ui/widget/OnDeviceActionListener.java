/*
 * Receives device actions by id. The text variant carries extra input, which is null when the
 * action has none.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.phone.tvassistant.DeviceEntry;

public interface OnDeviceActionListener {
    public void onDeviceAction(int actionId, DeviceEntry entry);
    
    public void onDeviceActionWithText(int actionId, DeviceEntry entry, String text);
}
