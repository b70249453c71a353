/*
 * Runnable that reports a remote failure to remoteControl.onError, prefixing the stored message
 * with "RemoteError: "; when remoteControl is null it only logs a warning carrying this method's
 * stack frame.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;

class RemoteErrorTask implements Runnable {

	final  VideoSessionCallback  manager;
	final  String message;

	RemoteErrorTask(VideoSessionCallback manager, String message) {
		super();
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void run() {
		if (manager.remoteControl == null) {
			Exception e = new Exception("Video Manager is not available - ");
	    	Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
		} else {
            manager.remoteControl.onError("RemoteError: " + message);            
		}
		
	}
	
}
