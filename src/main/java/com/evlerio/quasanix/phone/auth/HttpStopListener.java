package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

/**
 * On close, posts a task to commandHandler and does not act directly. That task does nothing when run.
 */
class HttpStopListener implements CloseListener {
	
	final AirVideoPlayer manager;
	HttpStopListener(AirVideoPlayer videoManager) {
		manager = videoManager;
	}

    @Override
    public void onClose() {
    	Logger.i("AVM", "InternalListener, to stop http server");
        manager.commandHandler.post(new EmptyTask(this));
    }
}
