/*
 * Worker thread that sends the current network name and password through the activity's
 * WifiInfoSender. It is a separate thread because sendWifiInfo sleeps and scans for seconds.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.util.Log;

class PasswordSendThread extends Thread {
    final String password;
    final WifiSettingActivity activity;

    PasswordSendThread(WifiSettingActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    public void run() {
        Log.i("WifiSettingActivity", "Sending password, wifiname " + activity.getWifiSsid());
        // Quotes are stripped from the SSID. A null or empty password is sent as a single space
        // with type "NOP"; otherwise the typed password goes with "WPA".
        if (password == null || password.isEmpty()) {
            activity.wifiSender.sendWifiInfo(activity.getWifiSsid().replace("\"", ""), " ", "NOP");
        } else
            activity.wifiSender.sendWifiInfo(activity.getWifiSsid().replace("\"", ""), password, "WPA");
    }
}
