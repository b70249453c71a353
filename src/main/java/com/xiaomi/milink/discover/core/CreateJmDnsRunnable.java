/*
 * Queued by JmDnsThread.startJmDns so that createJmDns runs on the JmDNS looper thread rather than
 * on the caller's thread.
 */
package com.xiaomi.milink.discover.core;

class CreateJmDnsRunnable implements Runnable {
    final JmDnsThread thread;

    CreateJmDnsRunnable(JmDnsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.createJmDns();
    }
}
