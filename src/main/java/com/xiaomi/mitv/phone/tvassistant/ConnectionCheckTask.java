package com.xiaomi.mitv.phone.tvassistant;

import android.net.wifi.WifiConfiguration;

import java.util.TimerTask;

/**
 * Turns the Wi-Fi hotspot off and restores Wi-Fi when nothing has connected to it.
 */
class ConnectionCheckTask extends TimerTask {
    final MainActivityV2 activity;

    ConnectionCheckTask(MainActivityV2 main) {
        super();
        activity = main;
    }

    @Override
    public void run() {
        // When no client has joined the hotspot, it is turned off, Wi-Fi is restored, and the
        // timer is cancelled and cleared so it runs no more.
        if (activity.isWifiApEnabled() && !activity.isWifiApConnected()) {
            activity.setWifiApEnabled((WifiConfiguration) null, false);
            activity.restoreWifi();
            activity.refreshTimer.cancel();
            activity.refreshTimer = null;
        }
    }
}
