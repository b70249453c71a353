/*
 * Clears the player's pending seek task reference first, then tells the player to wait for the
 * connection.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class ConnectWaitTask implements Runnable {	
	final AirVideoPlayer manager;
	ConnectWaitTask(AirVideoPlayer videoManager) {
		manager = videoManager;
	}

	@Override
	public void run() {
	    manager.seekPostTask = null;
	    Logger.i("AVM", "connecting, wait");
	    manager.waitForConnect();
    }
     
}
