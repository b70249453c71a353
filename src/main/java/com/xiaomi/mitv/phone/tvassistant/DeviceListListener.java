/*
 * Device-change callback for the selection activity: a changed device list calls
 * notifyCtrlClients, while onDeviceAdded is empty and a single added device causes nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;

import java.util.List;

class DeviceListListener implements DeviceChangeCallback {
    final BinderDeviceSelectionActivity activity;

    DeviceListListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onDeviceAdded(ParcelDeviceData deviceData) {
    }

    public void onDeviceListChanged(List<ParcelDeviceData> deviceList) {
        activity.notifyCtrlClients();
    }
}
