/*
 * Queued by subscribeAsync so the listener is added on the JmDNS looper thread, after any creation
 * request queued earlier.
 */
package com.xiaomi.milink.discover.core;

class SubscribeRunnable implements Runnable {
    final JmDnsThread owner;
    final String type;

    SubscribeRunnable(JmDnsThread owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        owner.subscribe(type);
    }
}
