package com.xiaomi.milink.discover.core;

import a.a.a.ak;
import a.a.g;

import com.evlerio.quasanix.common.ServerInfo;

import android.util.Log;

/**
 * Notifies the manager of a removal even when the service's details can no longer be looked up.
 */
class RemoveServiceNotifyRunnable implements Runnable {
    final JmDnsThread owner;
    final ServerInfo info;

    RemoveServiceNotifyRunnable(JmDnsThread owner, ServerInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Without a JmDNS instance the removal is only logged and the manager is not told.
        if (owner.jmDns != null) {
            ServerInfo info = new ServerInfo();
            info.type = this.info.type;
            info.name = this.info.name;

            g serviceInfo = ((ak) owner.jmDns).a(info.type, info.name);
            if (serviceInfo != null) {
                info.port = serviceInfo.j();
                info.addresses = serviceInfo.g();
            } else {
                info.port = 0;
                info.addresses = new String[1];
                info.addresses[0] = "0.0.0.0";
            }

            Log.i("UDTJmDNSThread", "REMOVE SERVICE: name[" + info.name + "] type[" + info.type + "] ip[" + info.getIp() + "] port[" + info.port + "]");
            owner.service.removeService(info);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available");
        }
    }
}
