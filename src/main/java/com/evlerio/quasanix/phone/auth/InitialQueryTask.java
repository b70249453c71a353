/*
 * Runnable that initialQuery posts with a 5 s delay. It clears queryTask and calls initialQuery
 * again, so querying repeats until maxRetryCount is reached; any QuasanixException is printed.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.QuasanixException;

class InitialQueryTask implements Runnable {
    final AirVideoPlayer videoManager;

    InitialQueryTask(final AirVideoPlayer manager) {
        this.videoManager = manager;
    }

    public void run() {
        try {
            // Cleared first because initialQuery assigns a new task when it reschedules, and
            // returns without one once retries are used up.
            this.videoManager.queryTask = null;
            this.videoManager.initialQuery();
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }
}
