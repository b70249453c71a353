/*
 * Receives device list query results for the soft AP screen. The callback body is empty, so the
 * queried devices are not used in any way.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceListCallback;

import java.util.List;

class SoftApDeviceListListener implements DeviceListCallback {
    final SoftAPSettingActivity activity;

    SoftApDeviceListListener(SoftAPSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesQueried(List<ParcelDeviceData> devices) {
    }

}
