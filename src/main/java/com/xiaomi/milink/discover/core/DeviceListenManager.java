package com.xiaomi.milink.discover.core;

import android.util.Log;

import com.evlerio.quasanix.common.QuasanixSettings;
import com.evlerio.quasanix.common.ServerInfo;
import com.evlerio.quasanix.common.ServiceRegistry;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.discover.aidl.UDTDiscoverCallback;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Tracks the discovered services of one type and passes add and remove events to callbacks
 * registered per app ID.
 */
public class DeviceListenManager {
    private final String serviceName;

    private Map<Integer, UDTDiscoverCallback> callbacks;
    private ServiceRegistry serviceRegistry;

    public DeviceListenManager(String typeName) {
        serviceName = typeName;

        serviceRegistry = new ServiceRegistry();

        // Hashtable keeps single put and remove calls consistent even though the register methods
        // are not synchronized.
        callbacks = new Hashtable<Integer, UDTDiscoverCallback>();
    }

    /**
     * Each callback is guarded on its own, so one failing client does not stop delivery to the
     * others.
     */
    private void notifyDeviceAdded(ParcelDeviceData data) {
        for (UDTDiscoverCallback cb : callbacks.values()) {
            try {
                cb.onDeviceAdded(data);
            } catch (Exception e) {
                Log.e("UDTListenManager", "Exception: " + e.toString());
            }
        }
    }

    private void notifyDeviceRemoved(ParcelDeviceData data) {
        for (UDTDiscoverCallback cb : callbacks.values()) {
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

    /**
     * Registering again with the same appID replaces the earlier callback.
     */
    public void registerCallback(int appID, UDTDiscoverCallback cb) {
        callbacks.put(appID, cb);
        Log.d("UDTListenManager", "Regist callback success, AppID: " + appID);
    }

    public synchronized void handleServiceAdded(ServerInfo serviceEvent) {
        // A service already in the registry is only logged; clients are not notified a second
        // time.
        if (serviceRegistry.findService(serviceEvent) != null) {
            Log.d("UDTListenManager", "Old service: name[" + serviceEvent.name + "] type[" + serviceEvent.type +
                    "] ip[" + serviceEvent.getIp() + "] port[" + serviceEvent.port + "]");
        } else {
            Log.i("UDTListenManager", "New service: name[" + serviceEvent.name + "] type[" + serviceEvent.type +
                    "] ip[" + serviceEvent.getIp() + "] port[" + serviceEvent.port + "] text[" + serviceEvent.text + "]");
            // A similar entry is treated as the same device with changed details. Clients get a
            // remove for the old entry before the add for the new one, so they never hold both.
            ServerInfo similarService = serviceRegistry.findSimilarService(serviceEvent);
            if (similarService != null) {
                Log.w("UDTListenManager", "Similar service: name[" + similarService.name + "] type[" + similarService.type +
                        "] ip[" + similarService.getIp() + "] port[" + similarService.port + "]");
                QuasanixSettings tmpSetting  = new QuasanixSettings();
                tmpSetting.parse(similarService.text);
                ParcelDeviceData device = new ParcelDeviceData(similarService.name, similarService.type, similarService.getIp(), similarService.text,
                        tmpSetting.getProtocolVersion(), tmpSetting.getCapability(), tmpSetting.getSecret());
                notifyDeviceRemoved(device);
                serviceRegistry.removeService(similarService);
            }
            // The registry is updated before clients are told, so it already holds the new service
            // when notifyDeviceAdded runs.
            serviceRegistry.addService(serviceEvent);
            QuasanixSettings settings = new QuasanixSettings();
            settings.parse(serviceEvent.text);
            ParcelDeviceData device = new ParcelDeviceData(serviceEvent.name, serviceEvent.type, serviceEvent.getIp(), serviceEvent.text,
                    settings.getProtocolVersion(), settings.getCapability(), settings.getSecret());
            Log.d("UDTListenManager", "ADD DEVICE: name:" + serviceEvent.name + " type:" + serviceEvent.type);
            notifyDeviceAdded(device);
        }
    }

    /**
     * Appends to the caller's list without clearing it.
     */
    public void collectDevices(List<ParcelDeviceData> services) {
        ParcelDeviceData[] deviceDatas = serviceRegistry.getDevices();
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

    /**
     * Removing a service that cannot be found only logs a warning and notifies nobody.
     */
    public synchronized void handleServiceRemoved(ServerInfo serviceEvent) {
        ServerInfo removedService = null;
        if (serviceEvent.address == null || serviceEvent.getIp().equalsIgnoreCase("0.0.0.0")) {
            removedService = serviceRegistry.findServiceByName(serviceEvent.name, serviceEvent.type);
            if (removedService == null) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        } else {
            removedService = serviceRegistry.findSimilarService(serviceEvent);
            if (removedService == null) {
                Log.w("UDTListenManager", "Can not find the service");
                return;
            }
        }
        serviceRegistry.removeService(removedService);
        // The notification is built from the stored entry, not the event, so clients see the same
        // fields they got when it was added.
        QuasanixSettings settings = new QuasanixSettings();
        settings.parse(removedService.text);
        ParcelDeviceData device = new ParcelDeviceData(removedService.name, removedService.type, removedService.getIp(), removedService.text,
                settings.getProtocolVersion(), settings.getCapability(), settings.getSecret());
        Log.d("UDTListenManager", "REMOVE DEVICE: name:" + removedService.name + " type:" + removedService.type);
        notifyDeviceRemoved(device);
    }
}
