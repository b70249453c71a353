package com.xiaomi.milink.discover.core;

import a.a.a.ak;
import a.a.g;

import com.evlerio.quasanix.common.ServerInfo;

import android.util.Log;

/**
 * Runs on the JmDnsThread after an add or resolve event. It looks up the service's details and
 * passes a new ServerInfo to the manager.
 */
class AddServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final ServerInfo info;

    AddServiceRunnable(JmDnsThread owner, ServerInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.jmDns == null) {
            Log.i("UDTJmDNSThread", "JmDNS not available");
            return;
        }

        // Only type and name are copied from the event. Port, addresses and text come from the
        // lookup below.
        ServerInfo info = new ServerInfo();
        info.type = this.info.type;
        info.name = this.info.name;

        g serviceInfo = ((ak) owner.jmDns).a(info.type, info.name);
        // A null lookup result means the manager is not updated for this event.
        if (serviceInfo != null) {
            info.port = serviceInfo.j();
            info.addresses = serviceInfo.g();
            // The byte array is decoded with the platform default charset.
            info.text = new String(serviceInfo.m());

            Log.i("UDTJmDNSThread",
                    "ADD SERVICE: name[" + info.name + "] type[" + info.type + "] ip[" + info.getIp() + "] port[" + info.port
                            + "] text[" + info.text + "]");
            owner.service.updateService(info);
        } else {
            Log.w("UDTJmDNSThread", "Service information is null");
        }
    }
}
