/*
 * Runnable posted by notifyOpened that calls listener.onStart on the handler thread.
 */
package com.evlerio.remotecontroller.phone.connection;

class NotifyOpenedTask implements Runnable {

	final DeviceManager owner; 
	
	NotifyOpenedTask(DeviceManager owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		owner.listener.onStart();
	}		
}
