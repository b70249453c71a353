/*
 * Re-applies the activity's status bar whenever the device manager reports a changed device list.
 * Single added devices are ignored. The activity is held only to make that call.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;

import java.util.List;

class DeviceListListener2 implements DeviceChangeCallback {

    final DeviceManagementActivityV4 activity;

    DeviceListListener2(DeviceManagementActivityV4 deviceManagementActivityV4) {
        this.activity = deviceManagementActivityV4;
    }

    @Override
    public void onDeviceListChanged(List<ParcelDeviceData> list) {
        this.activity.applyDarkStatusBar();
    }

    @Override
    public void onDeviceAdded(ParcelDeviceData pdd) {
    }
}
