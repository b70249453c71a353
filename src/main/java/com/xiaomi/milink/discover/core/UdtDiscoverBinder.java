/*
 * A binder stub whose methods each pass their arguments unchanged to the discoverManager of the
 * owning UDTDiscoverService and return that method's int status as it is. It holds no state
 * besides the service reference, so all validation, threading and error handling happens in the
 * manager. A change in a manager method's contract shows up directly to clients of this stub.
 */
package com.xiaomi.milink.discover.core;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.xiaomi.milink.discover.aidl.UDTDiscoverCallback;
import com.xiaomi.milink.discover.aidl.UDTDiscoverServiceStub;

import java.util.List;

public class UdtDiscoverBinder extends UDTDiscoverServiceStub {
    /**
     * discoverManager is read through this reference on every call, so it must be set before the
     * first client call arrives.
     */
    final UDTDiscoverService service;

    public UdtDiscoverBinder(UDTDiscoverService service) {
        this.service = service;
    }

    @Override
    public int unregisterFeature(int type, String name) {
        return service.discoverManager.unregisterFeature(type, name);
    }

    @Override
    public int queryService(String feature, List<ParcelDeviceData> results) {
        return service.discoverManager.queryService(feature, results);
    }

    @Override
    public int subscribeService(int type, String name) {
        return service.discoverManager.subscribeService(type, name);
    }

    @Override
    public int unregisterService(int type, ParcelService info) {
        return service.discoverManager.unregisterService(type, info);
    }

    @Override
    public int registerCallback(int type, UDTDiscoverCallback callback) {
        return service.discoverManager.registerCallback(type, callback);
    }

    @Override
    public int registerService(int type, ParcelService info) {
        return service.discoverManager.registerService(type, info);
    }

    @Override
    public int removeCallback(int type) {
        return service.discoverManager.removeCallback(type);
    }

    @Override
    public int registerFeature(int type, String name) {
        return service.discoverManager.registerFeature(type, name);
    }

    @Override
    public int unsubscribeService(int type, String name) {
        return service.discoverManager.unsubscribeService(type, name);
    }
}
