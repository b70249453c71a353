/*
 * Runnable that forwards an event code and payload to remoteControl.handleEvent; when
 * remoteControl is null the event is dropped after an error log.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;

class RcManagerUnavailableTask implements Runnable {

	final  VideoSessionCallback  manager;
	final  int code;
	final  String payload;

	RcManagerUnavailableTask(VideoSessionCallback manager, int code, String payload) {
		super();
		this.manager = manager;
		this.code = code;
		this.payload = payload;
	}

	@Override
	public void run() {
		if (manager.remoteControl == null) {
			Logger.error("VSC", "RCManager is not available");
		} else {
			manager.remoteControl.handleEvent(code, payload);
		}
		
	}
	
}
