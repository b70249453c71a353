/*
 * Turns JmDNS listener events into DeviceInfo objects and hands them to the owning JmDnsThread,
 * which queues the real lookup onto its own looper. One instance is shared by every subscribed
 * type, so a single listener sees events for all of them.
 */
package com.xiaomi.milink.discover.core;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

import common.DeviceInfo;

import android.util.Log;

/**
 * Event sink for the subscriptions. serviceAdded and serviceResolved both lead to onServiceAdded,
 * serviceRemoved leads to onServiceRemoved, and the two type events are only logged.
 */
public class JmDnsServiceListener implements ServiceListener, ServiceTypeListener {
    final JmDnsThread owner;

    public JmDnsServiceListener(JmDnsThread owner) {
        this.owner = owner;
    }

    /**
     * Copies only the name and type from the event. Port, hosts and text are filled in later by
     * the runnables that query JmDNS again.
     */
    private DeviceInfo toServiceInfo(ServiceEvent values) {
        DeviceInfo serviceInfo = new DeviceInfo();
        serviceInfo.serviceName = values.getName();
        serviceInfo.type = values.getType();
        return serviceInfo;
    }

    @Override
    public void serviceTypeAdded(ServiceEvent values) {
        Log.d("UDTJmDNSThread", "TYPE: " + values.getType());
    }

    @Override
    public void subTypeForServiceTypeAdded(ServiceEvent values) {
        Log.d("UDTJmDNSThread", "SUBTYPE: " + values.getType());
    }

    @Override
    public void serviceAdded(ServiceEvent values) {
        DeviceInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Added: " + serviceInfo.serviceName + "." + serviceInfo.type);
        // Does no lookup here. onServiceAdded posts to the thread's handler, so the JmDNS query
        // runs on the looper thread and not on the thread JmDNS calls back on.
        owner.onServiceAdded(serviceInfo);
    }

    @Override
    public void serviceRemoved(ServiceEvent values) {
        DeviceInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Removed: " + serviceInfo.serviceName + "." + serviceInfo.type);
        // The removal is handled on the looper thread, where RemoveServiceNotifyRunnable still
        // tries to read the port and hosts from JmDNS before telling the manager.
        owner.onServiceRemoved(serviceInfo);
    }

    @Override
    public void serviceResolved(ServiceEvent values) {
        // Handled exactly like serviceAdded, so one service can reach onServiceAdded more than once.
        DeviceInfo serviceInfo = toServiceInfo(values);
        Log.d("UDTJmDNSThread", "Service Resolved: " + serviceInfo.serviceName + "." + serviceInfo.type);
        owner.onServiceAdded(serviceInfo);
    }
}
