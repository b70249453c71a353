package com.evlerio.mdnssd.listener.upnp;

import com.evlerio.mdnssd.listener.connect.DeviceEndpoint;
import android.util.Log;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Keeps only devices whose manufacturer URL has the expected prefix, and turns each into a DeviceEndpoint
 * for the DeviceListener.
 */
class UpnpDeviceChangeListener implements DeviceChangeListener {

    final UpnpDiscovery discovery;

    UpnpDeviceChangeListener(UpnpDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void deviceAdded(Device dev) {
        Log.i(discovery.tag, "device Added:" + discovery.extractHost(dev.getLocation()));
        Log.i(discovery.tag, "" + dev.getManufactureURL());
        Log.i(discovery.tag, dev.getModelName());

        // Other devices are ignored. A null manufacturer URL would throw here.
        if (dev.getManufactureURL().startsWith("http://www.vendor.example/")) {
            // The host comes from the location URL and is null when extractHost finds no match.
            DeviceEndpoint e = new DeviceEndpoint(discovery.extractHost(dev.getLocation()), 6087);
            if (discovery.listener != null) {
                discovery.listener.onDeviceAdded(e);
            }
        }
    }

    @Override
    public void deviceRemoved(Device dev) {
        Log.i(discovery.tag, "device Added:" + discovery.extractHost(dev.getLocation()));
        Log.i(discovery.tag, "" + dev.getManufactureURL());
        Log.i(discovery.tag, dev.getModelName());

        if (dev.getManufactureURL().startsWith("http://www.vendor.example/")) {
            // Removal uses port 6087, the same as on addition, so a listener comparing ports
            // will pair the two events.
            DeviceEndpoint e = new DeviceEndpoint(discovery.extractHost(dev.getLocation()), 6087);
            if (discovery.listener != null) {
                discovery.listener.onDeviceRemoved(e);
            }
        }
    }

}
