/*
 * Posted from onPlayStart; it calls notifyStop on the client's video manager, read at run time, or
 * logs a warning when no manager is set.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class DisconnectedTask implements Runnable {
	final VideoClientStub client;

	DisconnectedTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
            client.videoManager.notifyStop();
        }
	}

}
