package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;

/**
 * Forwards a successful authentication to the session's remote control. If remoteControl is null,
 * it only logs a warning; an QuasanixException from the callback is only printed.
 */
class AuthSuccessTask implements Runnable {

	final  VideoSessionCallback  manager;

	AuthSuccessTask(VideoSessionCallback manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		Logger.info("VSC", "handle authentication success");
		if (manager.remoteControl == null) {
			Exception e = new Exception("Video Manager is not available - ");
	    	Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
		} else {
			try {
				manager.remoteControl.onAuthSuccess();
			} catch (QuasanixException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
