/*
 * Callbacks for devices appearing and disappearing, each given as a DeviceEndpoint.
 */
package com.evlerio.mdnssd.listener.upnp;

import com.evlerio.mdnssd.listener.connect.DeviceEndpoint;

public interface DeviceListener {
    void onDeviceAdded(DeviceEndpoint d);

    void onDeviceRemoved(DeviceEndpoint d);
}
