/*
 * Forwards a connection error as a local error message to the client's video manager, read at run
 * time; a null manager is only logged as a warning.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class ConnectionErrorTask implements Runnable {
	final VideoClientStub client;

	ConnectionErrorTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
    		client.videoManager.onError("LocalError: Connection Error");
        }
	}

}
