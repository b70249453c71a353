package com.evlerio.mdnssd.listener.upnp;

/**
 * Called by UpnpDeviceChangeListener when a matching UPnP device appears or disappears.
 */
public interface DeviceListener {
    void onDeviceAdded(Device2 d);

    void onDeviceRemoved(Device2 d);
}
