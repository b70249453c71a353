/*
 * Queued by unsubscribeAsync so the listener is removed on the JmDNS looper thread, in order with
 * other requests.
 */
package com.xiaomi.milink.discover.core;

class UnsubscribeRunnable implements Runnable {
    final JmDnsThread owner;
    final String type;

    UnsubscribeRunnable(JmDnsThread owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        owner.unsubscribe(type);
    }
}
