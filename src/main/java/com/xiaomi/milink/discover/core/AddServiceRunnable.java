package com.xiaomi.milink.discover.core;

import javax.jmdns.ServiceInfo;

import common.DeviceInfo;

import android.util.Log;

/**
 * Runs on the JmDnsThread after an add or resolve event. It looks up the service's details and
 * passes a new DeviceInfo to the manager.
 */
class AddServiceRunnable implements Runnable {
    final JmDnsThread owner;
    final DeviceInfo info;

    AddServiceRunnable(JmDnsThread owner, DeviceInfo info) {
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
        DeviceInfo info = new DeviceInfo();
        info.type = this.info.type;
        info.serviceName = this.info.serviceName;
        // The instance name is the device's name that clients list.
        info.deviceName = info.serviceName;

        ServiceInfo serviceInfo = owner.jmDns.getServiceInfo(info.type, info.serviceName);
        // A null lookup result means the manager is not updated for this event.
        if (serviceInfo != null) {
            info.port = serviceInfo.getPort();
            info.hosts = serviceInfo.getHostAddresses();
            // The byte array is decoded with the platform default charset.
            info.txtRecord = new String(serviceInfo.getTextBytes());

            Log.i("UDTJmDNSThread",
                    "ADD SERVICE: name[" + info.serviceName + "] type[" + info.type + "] ip[" + info.getIp() + "] port[" + info.port
                            + "] text[" + info.txtRecord + "]");
            owner.service.updateService(info);
        } else {
            Log.w("UDTJmDNSThread", "Service information is null");
        }
    }
}
