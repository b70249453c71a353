/*
 * Rebuilds the service's device map from a fresh query, keying each device by its matchType field,
 * then queues a single reconnect run on the main handler.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

class DeviceListRefresher implements Runnable {
    final QuasanixService service;

    DeviceListRefresher(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        List<ParcelDeviceData> devices = this.service.queryQuasanixDevices();
        // The map is cleared before the null check, so a null query result leaves it empty and
        // skips the reconnect post.
        this.service.allDevices.clear();
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                ParcelDeviceData deviceData = (ParcelDeviceData) devices.get(i);
                // Entries that are null or lack the key field are logged and left out of the map.
                if (deviceData == null || this.service.getDeviceField(deviceData, this.service.matchType) == null) {
                    Log.d("QuasanixService", "add device failed,data == null:" + (deviceData == null));
                } else {
                    this.service.allDevices.put(this.service.getDeviceField(deviceData, this.service.matchType), deviceData);
                    Log.d("QuasanixService", "add device :" + this.service.getDeviceField(deviceData, this.service.matchType));
                }
            }
            this.service.mainHandler.removeCallbacks(this.service.reconnectRunnable);
            this.service.mainHandler.post(this.service.reconnectRunnable);
        }
    }
}
