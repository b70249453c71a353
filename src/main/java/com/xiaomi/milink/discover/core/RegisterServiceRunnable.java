/*
 * Queued by registerServiceAsync so that registration runs on the JmDNS looper thread. The status
 * returned by registerService is dropped.
 */
package com.xiaomi.milink.discover.core;

import common.DeviceInfo;

class RegisterServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final DeviceInfo info;

    RegisterServiceRunnable(JmDnsThread owner, DeviceInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.registerService(info);
    }
}
