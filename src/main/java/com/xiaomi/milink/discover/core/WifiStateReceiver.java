/*
 * Handles Wi-Fi broadcasts by reading the networkInfo extra. It asks DiscoverManager to reset
 * JmDNS whenever that extra reports a connected network, so each new connection gets a fresh
 * JmDNS.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {
    final DiscoverManager service;

    WifiStateReceiver(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(DiscoverManager.TAG, "Receive wifi broadcast");
        NetworkInfo info = intent.getParcelableExtra("networkInfo");
        if (info != null && info.isConnected()) {
            Log.w(DiscoverManager.TAG, "Wifi network connected, reset JmDNS");
            service.postReset();
        } else {
            Log.w(DiscoverManager.TAG, "No network info in extra data, ignore!");
        }
    }
}
