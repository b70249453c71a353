/*
 * Runnable that reports an unreachable IP to remoteControl.onError with a fixed text; when
 * remoteControl is null it only logs a warning carrying this method's stack frame.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;

class IpUnreachableTask implements Runnable {

	final  VideoSessionCallback  manager;

	IpUnreachableTask(VideoSessionCallback manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.remoteControl == null) {
			Exception e = new Exception("Video Manager is not available - ");
	    	Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
		} else {
			manager.remoteControl.onError("The IP is Not Reachable, err=-5");
		}
		
	}
	
}
