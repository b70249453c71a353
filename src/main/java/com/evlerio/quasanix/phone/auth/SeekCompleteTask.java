/*
 * TimerTask that startSeekPostTimer schedules 3 s after a seek. It clears the player's seeking
 * flag so device position reports apply again, then cancels its one-shot Timer.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;

import java.util.Timer;
import java.util.TimerTask;

class SeekCompleteTask extends TimerTask {
    final AirVideoPlayer videoManager;
    private final Timer timer;

    SeekCompleteTask(final AirVideoPlayer manager, final Timer timer) {
        this.videoManager = manager;
        this.timer = timer;
    }

    public void run() {
        this.videoManager.seeking = false;
        // Cancelling from inside its own task is allowed and lets the Timer's background thread
        // end; each seek creates a new Timer.
        this.timer.cancel();
        Logger.debug("AVM", "after seek complete");
    }
}
