/*
 * Deferred task that connects the V42 scanning activity to a chosen device by its address,
 * reaching the activity through the item click listener that created it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceConnectRunnable implements Runnable {
    final DeviceItemClickListenerV42 parent;
    final ParcelDeviceData device;

    DeviceConnectRunnable(DeviceItemClickListenerV42 parent, ParcelDeviceData device) {
        this.parent = parent;
        this.device = device;
    }

    @Override
    public void run() {
        Log.i("ScanningDeviceActivity42", "ip42 " + device.address);
        parent.activity.connectToDevice(device.address, true);
    }
}
