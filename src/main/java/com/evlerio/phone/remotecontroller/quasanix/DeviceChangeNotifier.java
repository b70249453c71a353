/*
 * Gives each device-change listener a fresh list copy of every device in the service's device map,
 * through onDevicesQueried.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import java.util.ArrayList;

class DeviceChangeNotifier implements Runnable {
    final QuasanixService service;

    DeviceChangeNotifier(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        // An empty map gives a new empty list, so listeners always get a list.
        ArrayList arrayList = (this.service.allDevices.values() == null || this.service.allDevices.size() <= 0) ? new ArrayList() : new ArrayList(this.service.allDevices.values());
        Log.v("QuasanixService", "notify device change ,listeners count :" + this.service.deviceChangeListeners.size());
        for (int i = 0; i < this.service.deviceChangeListeners.size(); i++) {
            DeviceListCallback deviceListCallback = (DeviceListCallback) this.service.deviceChangeListeners.get(i);
            // Null slots in the listener list are skipped.
            if (deviceListCallback != null) {
                deviceListCallback.onDevicesQueried(arrayList);
            }
        }
    }
}
