/*
 * Runnable posted by removeDeviceAndNotify that sets capability and protocolVersion to 0 on the
 * caller's object. A known binder first gets onRefreshDevice; every device then goes to
 * onBindDevice.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class RemoveDeviceTask implements Runnable {

	final DeviceManager owner;
	final ParcelDeviceData device;

	RemoveDeviceTask(DeviceManager owner, ParcelDeviceData device) {
		super();
		this.owner = owner;
		this.device = device;
	}

	@Override
	public void run() {
		
		device.capability = 0;
		device.protocolVersion = 0;
		if (owner.binderSupported) {
			if (owner.binderManager.isBinder(device)) {
				Logger.info("ADM", "remove device for binder"); 
				owner.listener.onRefreshDevice(device);
	    	}
			owner.listener.onBindDevice(device);	    	
	    } else {
	    	owner.listener.onBindDevice(device);
	    }		
	}	
}
