/*
 * Runs on the JmDNS thread after a removal event. It builds a new DeviceInfo from the event's name
 * and type, fills in port and hosts from JmDNS when the service is still known, and tells
 * DiscoverManager the service is gone.
 */
package com.xiaomi.milink.discover.core;

import javax.jmdns.ServiceInfo;

import common.DeviceInfo;

import android.util.Log;

class RemoveServiceNotifyRunnable implements Runnable {
    final JmDnsThread owner;
    final DeviceInfo info;

    RemoveServiceNotifyRunnable(JmDnsThread owner, DeviceInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.jmDns != null) {
            // A new object is built instead of changing the event's one. Unlike the add path,
            // deviceName and txtRecord are not assigned here.
            DeviceInfo info = new DeviceInfo();
            info.type = this.info.type;
            info.serviceName = this.info.serviceName;

            ServiceInfo serviceInfo = owner.jmDns.getServiceInfo(info.type, info.serviceName);
            if (serviceInfo != null) {
                info.port = serviceInfo.getPort();
                info.hosts = serviceInfo.getHostAddresses();
            } else {
                info.port = 0;
                info.hosts = new String[1];
                info.hosts[0] = "0.0.0.0";
            }

            Log.i("UDTJmDNSThread", "REMOVE SERVICE: name[" + info.serviceName + "] type[" + info.type + "] ip[" + info.getIp() + "] port[" + info.port + "]");
            owner.service.removeService(info);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available");
        }
    }
}
