/*
 * Runnable posted by DeviceManager.addDevice after registering a binder; on the handler thread it
 * logs protocolVersion, already set to 1, and has the listener refresh the device.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class BinderOnlineNotifierSecond implements Runnable {
	
	final DeviceManager owner;
	final ParcelDeviceData device; 
	
	BinderOnlineNotifierSecond(DeviceManager handler,  ParcelDeviceData device) {
		super();
		this.owner = handler;
		this.device = device;
	}
	
	public void run() {
		Logger.error("ADM", "binder isOnline: " + device.protocolVersion);
		owner.listener.onRefreshDevice(device); 
	}
}
