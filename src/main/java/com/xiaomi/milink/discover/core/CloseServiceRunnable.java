/*
 * Runs DiscoverManager.stopJmdnsService on whichever thread executes it, with log lines before and
 * after so the log shows whether the stop returned.
 */
package com.xiaomi.milink.discover.core;

import android.util.Log;

class CloseServiceRunnable implements Runnable {
    final DiscoverManager service;

    CloseServiceRunnable(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i(DiscoverManager.TAG, "Close JmDNS service");
        service.stopJmdnsService();
        Log.i(DiscoverManager.TAG, "Close JmDNS service done");
    }
}
