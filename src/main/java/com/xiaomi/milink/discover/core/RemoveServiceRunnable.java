/*
 * Queued by removeServiceAsync so that unregistering matching services runs on the JmDNS looper
 * thread. The return value is ignored.
 */
package com.xiaomi.milink.discover.core;

import common.DeviceInfo;

class RemoveServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final DeviceInfo info;

    RemoveServiceRunnable(JmDnsThread owner, DeviceInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.removeService(info);
    }
}
