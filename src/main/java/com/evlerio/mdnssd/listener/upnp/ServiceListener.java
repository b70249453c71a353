package com.evlerio.mdnssd.listener.upnp;

import com.evlerio.mdnssd.listener.connect.DeviceEndpoint;
import com.evlerio.quasanix.common.aidl.ParcelService;

/**
 * Receives QuasanixClient results: one resolved call per service entry, and removal on disconnect.
 */
public interface ServiceListener {
    void onServiceResolved(DeviceEndpoint device, ParcelService parcelService);

    void onServiceRemoved(DeviceEndpoint device);
}
