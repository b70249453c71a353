/*
 * Sends the network name and the entered password through activity.sender, off the UI thread. The
 * name comes from queryRemoteBinderInfo with double quotes removed, so "Home" becomes Home. An
 * empty or null password is sent as a single space with type NOP instead of WPA.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.util.Log;

final class SendWifiInfoThread extends Thread {

    final WifiSettingActivity activity;

    private final String password;

    SendWifiInfoThread(WifiSettingActivity activity, String password) {
        super();
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void run() {
        Log.i("WifiSettingActivity", "wifiname " + activity.queryRemoteBinderInfo());
        if (password != null && !password.isEmpty()) {
            activity.sender.sendWifiInfo(activity.queryRemoteBinderInfo().replace("\"", ""), password, "WPA");
        } else {
            activity.sender.sendWifiInfo(activity.queryRemoteBinderInfo().replace("\"", ""), " ", "NOP");
        }
    }
}
