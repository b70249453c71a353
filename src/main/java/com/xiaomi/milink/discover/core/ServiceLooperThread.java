/*
 * Runs the manager's message loop: prepares a looper, binds the manager's handler to it, posts the
 * first JmDNS start, then blocks in Looper.loop until the loop is quit.
 */
package com.xiaomi.milink.discover.core;

import android.os.Handler;
import android.os.Looper;

class ServiceLooperThread implements Runnable {
    final DiscoverManager manager;

    ServiceLooperThread(DiscoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.manager.handler = new Handler();
        manager.postStart();
        Looper.loop();
    }
}
