/*
 * Calls DiscoverManager.startJmdnsService on the thread that runs it, with log lines showing
 * whether the start returned.
 */
package com.xiaomi.milink.discover.core;

import android.util.Log;

class StartServiceRunnable implements Runnable {
    final DiscoverManager service;

    StartServiceRunnable(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i(DiscoverManager.TAG, "Start JmDNS service");
        service.startJmdnsService();
        Log.i(DiscoverManager.TAG, "Start JmDNS service done");
    }
}
