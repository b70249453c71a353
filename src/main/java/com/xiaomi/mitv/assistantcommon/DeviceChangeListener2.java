/*
 * Receives device changes from the Quasanix layer and mirrors them into the activity's title bar
 * and device list dialog. It then forwards each event unchanged to the activity's deviceCallback,
 * if one is set.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceChangeCallback;

import java.util.List;

class DeviceChangeListener2 implements DeviceChangeCallback {
    final CheckConnectingMilinkActivity activity;

    DeviceChangeListener2(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onDeviceAliasChanged(ParcelDeviceData parceldevicedata) {
        Log.i("CheckConnectingMilinkActivity", (new StringBuilder()).append("device alias has changed , device : ").append(parceldevicedata).toString());
        ParcelDeviceData parceldevicedata1;
        String s;
        String s1;
        // The title bar is renamed only when the changed device's secret equals the connected
        // device's secret and its pin is non-null. The pin, not the alias, becomes the shown name.
        if (parceldevicedata != null && (parceldevicedata1 = activity.getConnectedDevice()) != null && (s = parceldevicedata1.secret) != null && s.equals(parceldevicedata.secret) && (s1 = parceldevicedata.pin) != null && activity.titleBar != null) {
            activity.titleBar.setDeviceName(s1);
            activity.titleBar.update();
        }
        // The event is forwarded whether or not the title bar changed, including when the device
        // is null.
        if (activity.deviceCallback != null)
            activity.deviceCallback.onDeviceAliasChanged(parceldevicedata);
    }

    @Override
    public void onDeviceListChanged(List<ParcelDeviceData> list) {
        // list.size() is called before any check, so list must be non-null.
        Log.i("CheckConnectingMilinkActivity", (new StringBuilder()).append("onBinderDeviceChanged result size: ").append(list.size()).toString());
        CheckConnectingMilinkActivity.refreshDeviceState(activity);
        // The dialog receives the new list only while it is showing.
        if (activity.deviceListDialog != null && activity.deviceListDialog.isShowing())
            activity.deviceListDialog.setDevices(list, false);
        if (activity.deviceCallback != null)
            activity.deviceCallback.onDeviceListChanged(list);
    }
}
