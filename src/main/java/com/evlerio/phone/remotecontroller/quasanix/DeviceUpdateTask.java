/*
 * Handles a reset report. It passes the device to onDeviceAdded of each binder-change listener. If
 * the device shares a secret with the current connection's device data, its pin is copied into
 * that data.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceUpdateTask implements Runnable {
    final ParcelDeviceData deviceData;
    final DeviceCallbackAdapter adapter;

    DeviceUpdateTask(DeviceCallbackAdapter deviceCallbackAdapter, ParcelDeviceData parcelDeviceData) {
        this.adapter = deviceCallbackAdapter;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        for (int i = 0; i < this.adapter.service.binderChangeListeners.size(); i++) {
            DeviceChangeCallback deviceChangeCallback = (DeviceChangeCallback) this.adapter.service.binderChangeListeners.get(i);
            if (deviceChangeCallback != null) {
                deviceChangeCallback.onDeviceAdded(this.deviceData);
            }
        }
        // A null device, current device or incoming secret skips the copy; only pin changes, and
        // the other fields stay as they were.
        if (!(this.deviceData == null || this.adapter.service.currentDeviceData == null || this.deviceData.secret == null)) {
            if (this.deviceData.secret.equals(this.adapter.service.currentDeviceData.secret)) {
                this.adapter.service.currentDeviceData.pin = this.deviceData.pin;
                Log.i("QuasanixService", "update current connect data alias");
            }
        }
    }
}
