/*
 * Same as the entry-based listener, but keyed on DeviceItem for the V4 device widgets.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.phone.tvassistant.DeviceItem;

public interface OnDeviceActionListenerV4 {
	public void onDeviceAction(int actionId, DeviceItem item);

	public void onDeviceActionWithText(int actionId, DeviceItem item, String test);
}
