/*
 * Reacts to Wi-Fi broadcasts by clearing the service's ADB device list when Wi-Fi is off, or when
 * it is enabled but not connected. A connected network and an enabled hotspot are only logged. The
 * Wi-Fi state is read from WifiManager, so the intent action matters only when Wi-Fi is not
 * enabled.
 */
package com.evlerio.remotecontroller.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evlerio.quasanix.common.Logger;

class WifiStateReceiver extends BroadcastReceiver {
    final RCClientService service;

    WifiStateReceiver(final RCClientService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.debug("RCClientService", "receive BC.");
        final String action = intent.getAction();
        final WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        // Without a WifiManager, the broadcast is ignored after the warning.
        if (null == wifiManager) {
            Logger.warn("RCClientService", "wifi manager is not ready, reinit service");
        } else {
            if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                Logger.info("RCClientService", "wifi enabled");
                final ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == connectivityManager) {
                    Logger.warn("RCClientService", "connectivity manager is not ready, reinit service");
                } else {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI);
                    // Only a connected Wi-Fi network keeps the devices; a null NetworkInfo counts
                    // as disconnected.
                    if ((networkInfo != null) && networkInfo.isConnected()) {
                        Logger.info("RCClientService", "network connected, reinit service");
                    } else {
                        Logger.warn("RCClientService", "network disconnected, remove all services");
                        this.service.removeAdbDevices();
                    }
                }
            } else if (new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(action)) {
                // 13: AP enabled, 14: AP failed
                int state = intent.getIntExtra("wifi_state", 14);
                // The extra defaults to 14 when absent, so a missing state is treated like a
                // failed hotspot. Only the value 13 is logged, and this branch never removes
                // devices.
                if (13 == state) {
                    Logger.warn("RCClientService", " WIFI AP is enabled.");
                }
            } else {
                // Any other broadcast while Wi-Fi is not enabled removes all ADB devices.
                Logger.info("RCClientService", "wifi not enabled, to remove all services");
                this.service.removeAdbDevices();
            }
        }
    }
}
