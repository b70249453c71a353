/*
 * Device-change callback that acts only when a device is added. If the added device has the same
 * secret as the activity's connected device and a non-empty pin, that pin becomes the activity's
 * search alias. Device list changes are ignored.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;

import java.util.List;

class DeviceDataListener implements DeviceChangeCallback {
    final MiboxBaseRCActivity activity;

    DeviceDataListener(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceAdded(ParcelDeviceData device) {
        Log.d("MiboxBaseRCActivity", "binder alias changed");
        ParcelDeviceData currentDevice = activity.getConnectedDevice();
        // The null checks run before equals, so a missing connected device, connected secret or
        // added device skips the update instead of throwing.
        if (currentDevice != null && currentDevice.secret != null && device != null
            && currentDevice.secret.equals(device.secret)
            && !TextUtils.isEmpty(device.pin)) {
            activity.updateSearchAlias(device.pin);
        }

    }

    @Override
    public void onDeviceListChanged(List<ParcelDeviceData> arg0) {

    }
}
