/*
 * Adds every queried device that has a matchType key to the service's device map, then runs
 * auto-add, the connection check and the reconnect post once for the whole batch; onStart posts it
 * to the work handler.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

class DeviceScanTask implements Runnable {
    final DeviceCallbackAdapter adapter;

    DeviceScanTask(DeviceCallbackAdapter deviceCallbackAdapter) {
        this.adapter = deviceCallbackAdapter;
    }

    public void run() {
        List<ParcelDeviceData> queryQuasanixDevices = this.adapter.service.queryQuasanixDevices();
        // Unlike DeviceListRefresher, it does not clear the map first, so existing devices stay
        // and entries with the same key are overwritten.
        for (int i = 0; queryQuasanixDevices != null && i < queryQuasanixDevices.size(); i++) {
            ParcelDeviceData parcelDeviceData = (ParcelDeviceData) queryQuasanixDevices.get(i);
            if (parcelDeviceData != null && this.adapter.service.getDeviceField(parcelDeviceData, this.adapter.service.matchType) != null) {
                Log.i("QuasanixService", "device added :" + this.adapter.service.describeDevice(parcelDeviceData));
                this.adapter.service.allDevices.put(this.adapter.service.getDeviceField(parcelDeviceData, this.adapter.service.matchType), parcelDeviceData);
            }
        }
        // These steps run even when the query returns null or an empty list.
        this.adapter.service.autoAddBinder();
        if (!this.adapter.service.supportBinder) {
            this.adapter.service.triggerCheck(ConnectTrigger.DEVICES_CHANGE);
        }
        this.adapter.service.mainHandler.removeCallbacks(this.adapter.service.reconnectRunnable);
        this.adapter.service.mainHandler.postDelayed(this.adapter.service.reconnectRunnable, 0);
    }
}
