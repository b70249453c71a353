/*
 * Posted from onPlayStop; it calls notifyStart on the client's video manager, read at run time, or
 * logs a warning with the call site when none is set.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class ReleasedTask implements Runnable {
	final VideoClientStub client;

	ReleasedTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
	    if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
    		client.videoManager.notifyStart();
        }
	}

}
