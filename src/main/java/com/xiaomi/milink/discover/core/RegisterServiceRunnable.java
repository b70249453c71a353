package com.xiaomi.milink.discover.core;

import com.evlerio.quasanix.common.ServerInfo;

class RegisterServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final ServerInfo info;

    RegisterServiceRunnable(JmDnsThread owner, ServerInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // registerService's status is dropped, so failures appear only in the log.
        owner.registerService(info);
    }
}
