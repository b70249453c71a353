/*
 * Callback taking a device id string, implemented by GamePadStringCallback to set the connected
 * device.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public abstract interface StringCallback {
	public abstract void onString(String deviceID);
}
