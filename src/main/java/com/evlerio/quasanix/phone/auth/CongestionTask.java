package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;

/**
 * Posted from onPlayEnd. Releases the manager's HTTP server and prints any QuasanixException rather
 * than propagating it.
 */
class CongestionTask implements Runnable {
	final VideoClientStub client;

	CongestionTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        	try {
				client.videoManager.releaseHttpServer();
			} catch (QuasanixException e) {
				e.printStackTrace();
			}
    	}
	}
}
