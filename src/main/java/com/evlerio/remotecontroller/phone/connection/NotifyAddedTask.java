/*
 * Runnable posted by DeviceManager.insertDevice that hands the caller's device object to
 * listener.onAddDevice on the handler thread.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class NotifyAddedTask implements Runnable {

	final DeviceManager owner;
	final ParcelDeviceData device;
	
	NotifyAddedTask(DeviceManager owner, ParcelDeviceData device) {
		super();
		this.owner = owner;
		this.device = device;
	}

	@Override
	public void run() {
		owner.listener.onAddDevice(device); 
	}
}
