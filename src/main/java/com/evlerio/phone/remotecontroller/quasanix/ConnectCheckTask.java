/*
 * Decides whether to start a connection. With auto-connect on and shouldAutoConnect true, it
 * connects to the given device, or one from pickRandomDevice, as a type-1 post. With auto-connect
 * off and shouldReconnect true, it reposts lastParams as a type-2 post. Every other path only
 * marks the check done.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class ConnectCheckTask implements Runnable {
    final ParcelDeviceData deviceData;
    final QuasanixService service;

    ConnectCheckTask(QuasanixService quasanixService, ParcelDeviceData parcelDeviceData) {
        this.service = quasanixService;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        Log.d("QuasanixService", "start check connect in handle runable");
        if (this.service.autoConnect && this.service.shouldAutoConnect()) {
            this.service.connectState.checked.set(true);
            ParcelDeviceData parcelDeviceData = this.deviceData;
            if (parcelDeviceData == null) {
                parcelDeviceData = this.service.pickRandomDevice();
            }
            if (parcelDeviceData != null) {
                // The connect key is the device's field chosen by the service's matchType.
                ConnectParams connectParams = new ConnectParams(this.service, this.service.matchType, this.service.getDeviceField(parcelDeviceData, this.service.matchType));
                this.service.postConnectParam(connectParams, 1);
                return;
            }
            this.service.connectState.checked.set(true);
            Log.d("QuasanixService", "get desired data is null");
        } else if (this.service.autoConnect || !this.service.shouldReconnect()) {
            this.service.connectState.checked.set(true);
        } else {
            this.service.postConnectParam(this.service.connectState.lastParams, 2);
        }
    }
}
