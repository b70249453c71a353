/*
 * Deletes a reported device from the service's device map by its matchType key, then rechecks
 * connection state and queues a reconnect run; DeviceCallbackAdapter posts it from onBindDevice.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceRemovedTask implements Runnable {
    final DeviceCallbackAdapter adapter;
    final ParcelDeviceData deviceData;

    DeviceRemovedTask(DeviceCallbackAdapter deviceCallbackAdapter, ParcelDeviceData parcelDeviceData) {
        this.adapter = deviceCallbackAdapter;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        // A null device, or one without the key field, is ignored entirely.
        if (this.deviceData != null && this.adapter.service.getDeviceField(this.deviceData, this.adapter.service.matchType) != null) {
            Log.i("QuasanixService", "device removed:" + this.adapter.service.describeDevice(this.deviceData));
            this.adapter.service.allDevices.remove(this.adapter.service.getDeviceField(this.deviceData, this.adapter.service.matchType));
            if (!this.adapter.service.supportBinder) {
                this.adapter.service.triggerCheck(ConnectTrigger.DEVICES_CHANGE);
            }
            // Clearing pending reconnect runs first leaves a single queued run after the post.
            this.adapter.service.mainHandler.removeCallbacks(this.adapter.service.reconnectRunnable);
            this.adapter.service.mainHandler.postDelayed(this.adapter.service.reconnectRunnable, 0);
        }
    }
}
