package com.evlerio.mdnssd.listener.upnp;

import com.evlerio.quasanix.common.aidl.ParcelService;

/**
 * Receives QuasanixClient results: one resolved call per service entry, and removal on disconnect.
 */
public interface ServiceListener {
    void onServiceResolved(Device2 device2, ParcelService parcelService);

    void onServiceRemoved(Device2 device2);
}
