package com.evlerio.dknet;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evlerio.network.NetworkUtils;

/** The phone's network facts the device lookup needs: its Wi-Fi address, MAC and connectivity. */
public class LocalNetworkInfo {

    public static String getLocalIpAddress(Context context) {
        return NetworkUtils.getWifiIp(context);
    }

    /** The Wi-Fi MAC, or null without connection info. */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static boolean isNetworkConnected(Context context) {
        return app.util2.NetworkUtils.isNetworkConnected(context);
    }
}
