/*
 * Keeps the discovered services for one service type and tells every registered app callback when
 * a device appears or disappears. Discovery events enter through handleServiceAdded and
 * handleServiceRemoved. These update a ServiceRegistry and turn each affected DeviceInfo into a
 * ParcelDeviceData, adding the fields DeviceDetails parses from its txtRecord, which is passed to
 * each callback. Both handlers are synchronized on this instance, so registry changes and the
 * notifications they trigger run one event at a time. Callbacks live in a Hashtable keyed by app
 * ID and may be added or removed from any thread.
 */
package com.xiaomi.milink.discover.core;

import android.util.Log;

import common.DeviceInfo;
import common.ServiceRegistry;
import device.DeviceDetails;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.discover.aidl.UDTDiscoverCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DeviceListenManager {
    private final String serviceName;

    /**
     * One callback per app ID: registering again with the same ID replaces the earlier callback.
     */
    private Map<Integer, UDTDiscoverCallback> callbacks;
    private ServiceRegistry serviceRegistry;

    public DeviceListenManager(String typeName) {
        serviceName = typeName;

        serviceRegistry = new ServiceRegistry();

        callbacks = new Hashtable<Integer, UDTDiscoverCallback>();
    }

    private void notifyDeviceAdded(ParcelDeviceData data) {
        // Iterates over a copy of the values, so a callback that registers or unregisters during
        // delivery does not disturb the Hashtable's fail-fast iterator. An exception from one
        // callback is logged and the rest still run; notifyDeviceRemoved delivers the same way.
        for (UDTDiscoverCallback cb : new ArrayList<UDTDiscoverCallback>(callbacks.values())) {
            try {
                cb.onDeviceAdded(data);
            } catch (Exception e) {
                Log.e("UDTListenManager", "Exception: " + e.toString());
            }
        }
    }

    private void notifyDeviceRemoved(ParcelDeviceData data) {
        for (UDTDiscoverCallback cb : new ArrayList<UDTDiscoverCallback>(callbacks.values())) {
            try {
                cb.onDeviceRemoved(data);
            } catch (Exception e) {
                Log.e("UDTListenManager", "Exception: " + e.toString());
            }
        }
    }

    public void unregisterCallback(int appID) {
        callbacks.remove(appID);
        Log.d("UDTListenManager", "Remove callback success, AppID: " + appID);
    }

    public void registerCallback(int appID, UDTDiscoverCallback cb) {
        callbacks.put(appID, cb);
        Log.d("UDTListenManager", "Regist callback success, AppID: " + appID);
    }

    public synchronized void handleServiceAdded(DeviceInfo serviceEvent) {
        // A service the registry already holds is only logged, so a repeated announcement produces
        // no second onDeviceAdded.
        if (serviceRegistry.find(serviceEvent) != null) {
            Log.d("UDTListenManager", "Old service: name[" + serviceEvent.serviceName + "] type[" + serviceEvent.type +
                    "] ip[" + serviceEvent.getIp() + "] port[" + serviceEvent.port + "]");
        } else {
            Log.i("UDTListenManager", "New service: name[" + serviceEvent.serviceName + "] type[" + serviceEvent.type +
                    "] ip[" + serviceEvent.getIp() + "] port[" + serviceEvent.port + "] text[" + serviceEvent.txtRecord + "]");
            // If findSimilar returns a stored entry, listeners first get onDeviceRemoved for that
            // entry, built from its own txtRecord, and only then onDeviceAdded for the new one, so
            // they see the old device leave before the new one arrives.
            DeviceInfo similarService = serviceRegistry.findSimilar(serviceEvent);
            if (similarService != null) {
                Log.w("UDTListenManager", "Similar service: name[" + similarService.serviceName + "] type[" + similarService.type +
                        "] ip[" + similarService.getIp() + "] port[" + similarService.port + "]");
                DeviceDetails tmpSetting  = new DeviceDetails();
                tmpSetting.parse(similarService.txtRecord);
                ParcelDeviceData device = new ParcelDeviceData(similarService.serviceName, similarService.type, similarService.getIp(), similarService.txtRecord,
                        tmpSetting.getPlatformId(), tmpSetting.getBindType(), tmpSetting.isOnline());
                notifyDeviceRemoved(device);
                serviceRegistry.remove(similarService);
            }
            serviceRegistry.add(serviceEvent);
            DeviceDetails settings = new DeviceDetails();
            settings.parse(serviceEvent.txtRecord);
            ParcelDeviceData device = new ParcelDeviceData(serviceEvent.serviceName, serviceEvent.type, serviceEvent.getIp(), serviceEvent.txtRecord,
                    settings.getPlatformId(), settings.getBindType(), settings.isOnline());
            Log.d("UDTListenManager", "ADD DEVICE: name:" + serviceEvent.serviceName + " type:" + serviceEvent.type);
            notifyDeviceAdded(device);
        }
    }

    /**
     * Appends the registry contents to the caller's list without clearing it. This method is not
     * synchronized, so it can run while a handler is changing the registry.
     */
    public void collectDevices(List<ParcelDeviceData> services) {
        ParcelDeviceData[] deviceDatas = serviceRegistry.getDeviceArray();
        for (ParcelDeviceData data : deviceDatas) {
            services.add(data);
        }
    }

    public boolean hasNoCallbacks() {
        return callbacks.isEmpty();
    }

    public String getName() {
        return serviceName;
    }

    public synchronized void handleServiceRemoved(DeviceInfo serviceEvent) {
        DeviceInfo removedService = null;
        if (serviceEvent.hosts == null || serviceEvent.getIp().equalsIgnoreCase("0.0.0.0")) {
            removedService = serviceRegistry.findByName(serviceEvent.serviceName, serviceEvent.type);
            // An unknown service is logged and dropped with no notification.
            if (removedService == null) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        } else {
            removedService = serviceRegistry.findSimilar(serviceEvent);
            if (removedService == null) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        }
        // The notification is built from the stored entry rather than the incoming event, so
        // listeners receive the IP and txtRecord recorded when the device was added.
        serviceRegistry.remove(removedService);
        DeviceDetails settings = new DeviceDetails();
        settings.parse(removedService.txtRecord);
        ParcelDeviceData device = new ParcelDeviceData(removedService.serviceName, removedService.type, removedService.getIp(), removedService.txtRecord,
                settings.getPlatformId(), settings.getBindType(), settings.isOnline());
        Log.d("UDTListenManager", "REMOVE DEVICE: name:" + removedService.serviceName + " type:" + removedService.type);
        notifyDeviceRemoved(device);
    }
}
