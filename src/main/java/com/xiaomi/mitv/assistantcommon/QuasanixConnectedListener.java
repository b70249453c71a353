/*
 * Reacts to a change of the connected device id. When the activity has connected-device data, it
 * reports that device's port and channel to statistics. It then asks the activity to refresh
 * device info and connecting state, requests or resets the title bitmap, passes the id to the
 * activity's stringCallback, and last calls onDeviceNameChanged.
 */
package com.xiaomi.mitv.assistantcommon;

import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.StringCallback;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class QuasanixConnectedListener implements StringCallback {

    private final CheckConnectingMilinkActivity activity;

    QuasanixConnectedListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onString(String deviceId) {
        Log.e("CheckConnectingMilinkActivity", "onQuasanixConnectedDeviceChanged: "
                + " connected name: " + deviceId
                + " " + System.currentTimeMillis());
        ParcelDeviceData parcelDeviceData = activity.getConnectedDeviceData();
        if (null != parcelDeviceData) {
            StatisticManager.getInstance().reportConnectedDevice(parcelDeviceData.port, parcelDeviceData.channel);
        }
        activity.refreshDeviceInfo();
        activity.updateConnectingState();
        // A null or empty id resets the bitmap; any other id requests the bitmap under the
        // activity's bitmapKey. Both branches do nothing when titleGroupClickListener is null.
        if (!TextUtils.isEmpty(deviceId)) {
            if (activity.titleGroupClickListener != null) {
                activity.titleGroupClickListener.requestBitmap(activity.bitmapKey);
            }
        } else {
            if (activity.titleGroupClickListener != null) {
                activity.titleGroupClickListener.resetBitmap();
            }
        }
        if (activity.stringCallback != null) {
            activity.stringCallback.onString(deviceId);
        }
        activity.onDeviceNameChanged(deviceId);
    }
}
