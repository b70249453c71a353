package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

import java.util.TimerTask;

class SeekCompleteTask extends TimerTask {
    final AirVideoPlayer videoManager;

    SeekCompleteTask(final AirVideoPlayer manager) {
        this.videoManager = manager;
    }

    public void run() {
        // Runs on the Timer thread 3 s after the latest seek and lets updatePosition accept device
        // reports again.
        this.videoManager.seeking = false;
        Logger.debug("AVM", "after seek complete");
    }
}
