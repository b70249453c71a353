/*
 * A timer task that calls DiscoverManager.checkNetwork on the timer's thread each time it fires.
 */
package com.xiaomi.milink.discover.core;

import java.util.TimerTask;

class PeriodicCheckTask extends TimerTask {
    final DiscoverManager service;

    PeriodicCheckTask(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkNetwork();
    }
}
