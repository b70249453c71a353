/*
 * Handles the connect tap. It first refreshes the shared device list, then starts the timeout and
 * the password broadcast using the typed text. Finally it shows the connecting page and records
 * page index 2.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.util.Log;
import android.view.View;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;

class ConnectClickListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    ConnectClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();
        try {
            activity.getDeviceManager().queryDevices(devices);
            synchronized (activity.devices) {
                // The list is replaced only when the query found more devices, so it keeps the
                // largest count seen; DeviceFoundListener compares later results against this
                // baseline.
                if (devices.size() > activity.devices.size()) {
                    activity.devices.clear();
                    activity.devices.addAll(devices);
                }
            }
        } catch (QuasanixException e) {
            // A failed query keeps the old list, and the broadcast still starts.
            e.printStackTrace();
        }
        activity.startTimeout();
        activity.startPasswordSend(activity.passwordEdit.getText().toString());
        Log.i("WifiSettingActivity", "Password length " + activity.passwordEdit.getText().length());
        activity.pageSwitch.switchToPage(activity.buildConnectingPage(), true, null);
        activity.pageIndex = 2;
    }
}
