/*
 * Closes and then recreates JmDNS in one queued step, so no other queued request can run between
 * the two.
 */
package com.xiaomi.milink.discover.core;

class ResetJmDnsRunnable implements Runnable {
    final JmDnsThread thread;

    ResetJmDnsRunnable(JmDnsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.closeJmDns();
        thread.createJmDns();
    }
}
