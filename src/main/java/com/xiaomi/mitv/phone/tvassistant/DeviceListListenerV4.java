/*
 * Device-change callback for the management activity: each change of the device list calls
 * notifyDataClients, and onDeviceAdded does nothing, so only list-wide changes reach the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;

import java.util.List;

class DeviceListListenerV4 implements DeviceChangeCallback {

    final DeviceManagementActivity activity;

    DeviceListListenerV4(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    public void onDeviceAdded(ParcelDeviceData devicData) {

    }

    public void onDeviceListChanged(List<ParcelDeviceData> devices) {
        activity.notifyDataClients();
    }
}
