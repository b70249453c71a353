/*
 * Records a newly reported device in the service's device map, keyed by the field matchType
 * chooses, then rechecks connection and binder state and queues a reconnect run.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceAddedTask implements Runnable {
    final ParcelDeviceData deviceData;
    final DeviceCallbackAdapter adapter;

    DeviceAddedTask(DeviceCallbackAdapter deviceCallbackAdapter, ParcelDeviceData parcelDeviceData) {
        this.adapter = deviceCallbackAdapter;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        // A null device, or one without the key field, is dropped silently and nothing below runs.
        if (this.deviceData != null && this.adapter.service.getDeviceField(this.deviceData, this.adapter.service.matchType) != null) {
            Log.i("QuasanixService", "device added :" + this.adapter.service.describeDevice(this.deviceData));
            this.adapter.service.allDevices.put(this.adapter.service.getDeviceField(this.deviceData, this.adapter.service.matchType), this.deviceData);
            // Without binder support the device-change check runs here; autoAddBinder runs either
            // way.
            if (!this.adapter.service.supportBinder) {
                this.adapter.service.triggerCheck(ConnectTrigger.DEVICES_CHANGE);
            }
            this.adapter.service.autoAddBinder();
            // Removing first means a burst of adds leaves one pending reconnect run instead of a
            // queue of them.
            this.adapter.service.mainHandler.removeCallbacks(this.adapter.service.reconnectRunnable);
            this.adapter.service.mainHandler.postDelayed(this.adapter.service.reconnectRunnable, 0);
        }
    }
}
