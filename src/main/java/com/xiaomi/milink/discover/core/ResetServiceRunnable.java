/*
 * Calls DiscoverManager.ensureJmdnsService on the thread that runs it, with log lines marking the
 * start and end of the reset.
 */
package com.xiaomi.milink.discover.core;

import android.util.Log;

class ResetServiceRunnable implements Runnable {
    final DiscoverManager service;

    ResetServiceRunnable(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i(DiscoverManager.TAG, "Reset JmDNS service");
        service.ensureJmdnsService();
        Log.i(DiscoverManager.TAG, "Reset JmDNS service done");
    }
}
