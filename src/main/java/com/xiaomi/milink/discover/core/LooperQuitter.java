/*
 * Ends the manager's looper thread by quitting the looper that its handler is bound to.
 */
package com.xiaomi.milink.discover.core;

class LooperQuitter implements Runnable {
    final DiscoverManager manager;


    LooperQuitter(DiscoverManager manager) {
        this.manager = manager;
    }


    @Override
    public void run() {
        manager.handler.getLooper().quit();
    }
}
