/*
 * Declares what a client can ask of the discovery service: add or remove features, published
 * services, a callback and service-type subscriptions, and query the devices of a subscribed type.
 * DiscoverManager implements these methods, returning 0 on success and -1 where it reports a
 * failure.
 */
package com.xiaomi.milink.discover.aidl;

/**
 * Milink udtService AIDL接口类
 *
 */
public interface UDTDiscoverServiceInterface extends android.os.IInterface {
    public int registerFeature(int appId,
                               java.lang.String featureInfo
    );

    public int registerService(int appId,
                               com.evlerio.quasanix.common.aidl.ParcelService service
    );

    public int registerCallback(int appId,
                                com.xiaomi.milink.discover.aidl.UDTDiscoverCallback callback
    );

    public int subscribeService(int appId,
                                java.lang.String serviceType
    );

    /**
     * outdata is filled by the implementation. Over binder, the stub passes in a fresh empty list
     * and sends it back after the result.
     */
    public int queryService(java.lang.String serviceType,
                            java.util.List<com.evlerio.quasanix.common.aidl.ParcelDeviceData> outdata
    );

    public int unregisterFeature(int appId,
                                 java.lang.String featureInfo
    );

    public int unregisterService(int appId, com.evlerio.quasanix.common.aidl.ParcelService service
    );

    public int removeCallback(int appId
    );

    public int unsubscribeService(int appId,
                                  java.lang.String serviceType
    );

}
