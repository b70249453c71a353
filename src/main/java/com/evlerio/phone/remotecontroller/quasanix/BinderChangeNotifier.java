/*
 * Sends each registered binder-change listener a fresh list copy of the service's binder device
 * map, so a listener can keep the list while the map itself changes later.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import java.util.ArrayList;

class BinderChangeNotifier implements Runnable {
    final QuasanixService service;

    BinderChangeNotifier(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        // An empty map gives a new empty list rather than null, so callbacks here always get a
        // list.
        ArrayList arrayList = (this.service.binderDevices.values() == null || this.service.binderDevices.size() <= 0) ? new ArrayList() : new ArrayList(this.service.binderDevices.values());
        Log.v("QuasanixService", "notify binder change ,listeners count :" + this.service.binderChangeListeners.size());
        for (int i = 0; i < this.service.binderChangeListeners.size(); i++) {
            DeviceChangeCallback deviceChangeCallback = (DeviceChangeCallback) this.service.binderChangeListeners.get(i);
            // Null slots in the listener list are skipped.
            if (deviceChangeCallback != null) {
                deviceChangeCallback.onDeviceListChanged(arrayList);
            }
        }
    }
}
