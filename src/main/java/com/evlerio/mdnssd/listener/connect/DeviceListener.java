package com.evlerio.mdnssd.listener.connect;

import com.evlerio.quasanix.common.aidl.ParcelService;

/**
 * Called by QuasanixVerifier once per service entry found, or once on connect failure.
 */
public interface DeviceListener {

    void onServiceFound(DeviceEndpoint endpoint, ParcelService service);

    void onConnectFailed(DeviceEndpoint endpoint);

}
