/*
 * Reports a failure to reach the TV as a local error on the client's video manager, read when the
 * task runs; if that manager is null, only a warning with the call site is logged.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class CannotConnectTask implements Runnable {
	final VideoClientStub client;

	CannotConnectTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
    		client.videoManager.onError("LocalError: Can not connect to TV. Ret: ");
        }
	}

}
