package com.xiaomi.milink.discover.core;

import a.a.f;
import a.a.i;
import a.a.j;

import com.evlerio.quasanix.common.ServerInfo;

import android.util.Log;

/**
 * Event sink for the subscriptions. c and e both lead to onServiceAdded, d leads to
 * onServiceRemoved, and a and b are only logged.
 */
public class JmDnsServiceListener implements i, j {
    final JmDnsThread owner;

    public JmDnsServiceListener(JmDnsThread owner) {
        this.owner = owner;
    }

    /**
     * Only name and type are carried. Port and addresses are looked up later on the JmDnsThread.
     */
    private ServerInfo toServiceInfo(f values) {
        ServerInfo serviceInfo = new ServerInfo();
        serviceInfo.name = values.c();
        serviceInfo.type = values.b();
        return serviceInfo;
    }

    @Override
    public void a(f values) {
        Log.d("UDTJmDNSThread", "TYPE: " + values.b());
    }

    @Override
    public void b(f values) {
        Log.d("UDTJmDNSThread", "SUBTYPE: " + values.b());
    }

    @Override
    public void c(f values) {
        ServerInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Added: " + serviceInfo.name + "." + serviceInfo.type);
        owner.onServiceAdded(serviceInfo);
    }

    @Override
    public void d(f values) {
        ServerInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Removed: " + serviceInfo.name + "." + serviceInfo.type);
        owner.onServiceRemoved(serviceInfo);
    }

    @Override
    public void e(f values) {
        // Handled exactly like c, so one service can reach onServiceAdded more than once.
        ServerInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Resolved: " + serviceInfo.name + "." + serviceInfo.type);
        owner.onServiceAdded(serviceInfo);
    }
}
