/*
 * Receives device query results and makes the V42 scanning activity rebuild its device list.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceQueryListener;

import java.util.List;

class DeviceChangeListenerV42 implements DeviceQueryListener {
    final ScanningDeviceActivityV42 activity;

    DeviceChangeListenerV42(ScanningDeviceActivityV42 activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesQueried(List<ParcelDeviceData> result) {
        // refreshDeviceList takes no argument, so the queried list is used here only for its size
        // in the log line.
        Log.i("ScanningDeviceActivity42", "onQuasanixDeviceChanged, result size: " + result.size());
        activity.refreshDeviceList();
    }
}
