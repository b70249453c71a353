/*
 * Runnable posted by DeviceManager.removeDeviceFromList that hands the caller's device object to
 * listener.onRemoveDevice on the handler thread.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class NotifyRemovedTask implements Runnable {

	final DeviceManager owner;
	final ParcelDeviceData device;
	
	NotifyRemovedTask(DeviceManager owner, ParcelDeviceData device) {
		super();
		this.owner = owner;
		this.device = device;
	}

	@Override
	public void run() {
		owner.listener.onRemoveDevice(device); 
	}
}
