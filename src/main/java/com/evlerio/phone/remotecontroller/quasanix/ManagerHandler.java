/*
 * Runs work for ArickanManagerService on the handler's looper thread: what 3 triggers reconnect,
 * and what 1 carries a device to changeDevice. DeviceEventListener sends the what-1 messages with
 * arg1 set to 1 or -1. Any other what code is only logged.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class ManagerHandler extends Handler {
    final ArickanManagerService service;

    ManagerHandler(ArickanManagerService that) {
        this.service = that;
    }

    // what 3: reconnect; what 1: device list change, arg1 > 0 means added
    @Override
    public void handleMessage(Message msg) {
        Log.i(ArickanManagerService.TAG, "service handleMessage called!,what :" + msg.what);
        if (msg.what == 3) {
            this.service.reconnect();
        } else if (msg.what == 1) {
            ParcelDeviceData value = (ParcelDeviceData) msg.obj;
            this.service.changeDevice(value, msg.arg1 > 0);
        }
    }
}
