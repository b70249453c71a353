/*
 * Notified with the new on/off state whenever the switch toggles.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface SwitchStateListener {
	public void onSwitchChanged(boolean isOn);
}
