package com.xiaomi.milink.discover.core;

import com.evlerio.quasanix.common.ServerInfo;

class RemoveServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final ServerInfo info;

    RemoveServiceRunnable(JmDnsThread owner, ServerInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // removeService's status is ignored, so failures are only logged.
        owner.removeService(info);
    }
}
