/*
 * Carries a message reported by the remote side and passes it to the video manager's onError with
 * a RemoteError prefix; when the manager is null at run time, only a warning is logged.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

class RemoteErrorTask implements Runnable {
	final VideoClientStub client;
	final String message;

	RemoteErrorTask(VideoClientStub videoService, String videoMessage) {
		client = videoService;
		message = videoMessage;
	}

	@Override
	public void run() {
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
        } else {
        
    		client.videoManager.onError("RemoteError: " + message);
        }
	}

}
