/*
 * Reports a connection outcome. When the flag is set, each video event listener hears success for
 * status 0 or failure for any other status. Every connect listener then always gets the device,
 * status, reconnect count and last result.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

import java.util.Iterator;

class ConnectEventTask implements Runnable {
    final boolean venable;
    final int status;
    final ParcelDeviceData deviceData;
    final QuasanixService service;

    ConnectEventTask(QuasanixService quasanixService, boolean available, int status, ParcelDeviceData parcelDeviceData) {
        this.service = quasanixService;
        this.venable = available;
        this.status = status;
        this.deviceData = parcelDeviceData;
    }

    public void run() {
        // With the flag false the video listeners hear nothing, but the device listeners below are
        // still told.
        if (this.venable) {
            if (this.status == 0) {
                Iterator it = this.service.rcEventListeners.iterator();
                while (it.hasNext()) {
                    ((VideoEventListener) it.next()).onConnectSuccess();
                }
            } else {
                Iterator it2 = this.service.rcEventListeners.iterator();
                while (it2.hasNext()) {
                    ((VideoEventListener) it2.next()).onConnectFailed();
                }
            }
        }
        Log.d("QuasanixService", "QuasanixConnectListener end,count:" + this.service.quasanixConnectListeners.size());
        // The reconnect count and last result are read from connectState when this runs, not when
        // the task was built.
        Iterator it3 = this.service.quasanixConnectListeners.iterator();
        while (it3.hasNext()) {
            ((DeviceCallback) it3.next()).onDeviceStatus(deviceData, status, service.connectState.reconnectCount, service.connectState.lastResult);
        }
    }
}
