/*
 * Runnable that forwards a stop to remoteControl.onStop; when remoteControl is null it only logs a
 * warning carrying this method's stack frame.
 */
package com.evlerio.remotecontroller.phone.connection;

import com.evlerio.quasanix.common.Logger;

class VideoStopTask implements Runnable {

	final  VideoSessionCallback  manager;

	VideoStopTask(VideoSessionCallback manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.remoteControl == null) {
			Exception e = new Exception("Video Manager is not available - ");
	    	Logger.warn("VSC", e.getMessage() + e.getStackTrace()[0].toString());
		} else {
			manager.remoteControl.onStop();
		}
		
	}
	
}
