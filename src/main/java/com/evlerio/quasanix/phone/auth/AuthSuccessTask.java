package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.Logger;

/**
 * Runs on the stub's handler after authentication succeeds and resumes the manager's pending work.
 */
class AuthSuccessTask implements Runnable {
	final VideoClientStub client;

	AuthSuccessTask(VideoClientStub videoService) {
		client = videoService;
	}

	@Override
	public void run() {
		Logger.i("VSC", "handle authentication success");
		// Checked again because the field is read when the task runs, not when it was posted. An
		// QuasanixException from resumePending is only printed.
		if (client.videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
            return ;
        }
        
	    try {
	        client.videoManager.resumePending();
	    } catch (QuasanixException e) {
	        e.printStackTrace();
	    }
	}

}
