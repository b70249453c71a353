/*
 * Runnable posted by DeviceManager.addDeviceAndNotify that sets capability and protocolVersion to
 * 1 on the device and reports it to the listener. It changes the caller's object, not the copy
 * stored in devices. When binders are supported, it also stamps the binder manager's alias, uuid
 * and location on the device.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class AddDeviceTask implements Runnable {
	
	final DeviceManager owner;
	final ParcelDeviceData device;
	final boolean persistBinder;

	AddDeviceTask(DeviceManager owner, ParcelDeviceData device, boolean persistBinder) {
		super();
		this.owner = owner;
		this.device = device;
		this.persistBinder = persistBinder;
	}

	@Override
	public void run() {
		device.capability = 1;
		device.protocolVersion = 1;
		if (owner.binderSupported) {
			device.alias = owner.binderManager.getAlias();
			device.uuid = owner.binderManager.getUuid();
			device.location = owner.binderManager.getLocation();
			// A known binder gets onRefreshDevice and then onAddDevice as well; with persistBinder
			// false, its stored binder record is updated first.
			if (owner.binderManager.isBinder(device)) {
				Logger.info("ADM", "add device2"); 
				if (!persistBinder) {
					owner.binderManager.updateBinder(device);
				}
				owner.listener.onRefreshDevice(device);
	    	}
			owner.listener.onAddDevice(device);		
	    } else {
	    	owner.listener.onAddDevice(device);
	    }		
	}	
}
