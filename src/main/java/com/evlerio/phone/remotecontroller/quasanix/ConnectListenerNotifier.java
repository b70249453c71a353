/*
 * Announces a selected device by passing it, unchecked, to onDeviceSelected of every listener in
 * the service's connect listener set, in the set's iteration order.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.Iterator;

class ConnectListenerNotifier implements Runnable {
    final ParcelDeviceData deviceData;
    final QuasanixService service;

    ConnectListenerNotifier(QuasanixService quasanixService, ParcelDeviceData parcelDeviceData) {
        this.service = quasanixService;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        Log.d("QuasanixService", "QuasanixConnectListener start, count:" + this.service.quasanixConnectListeners.size());
        Iterator it = this.service.quasanixConnectListeners.iterator();
        while (it.hasNext()) {
            ((DeviceCallback) it.next()).onDeviceSelected(this.deviceData);
        }
    }
}
