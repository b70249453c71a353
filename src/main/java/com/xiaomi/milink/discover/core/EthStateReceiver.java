/*
 * Handles Ethernet state broadcasts and asks DiscoverManager to reset JmDNS only when the
 * eth_state extra equals 1. A missing extra reads as -1, so it is logged and ignored like any
 * other state.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class EthStateReceiver extends BroadcastReceiver {
    final DiscoverManager service;

    EthStateReceiver(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(DiscoverManager.TAG, "Receive eth broadcast");
        // State 1: interface configuration succeeded
        if (1 == intent.getIntExtra("eth_state", -1)) {
            Log.w(DiscoverManager.TAG, "Eth network connected, reset JmDNS");
            service.postReset();
        } else {
            Log.w(DiscoverManager.TAG, "State is not EVENT_INTERFACE_CONFIGURATION_SUCCEEDED, ignore!");
        }
    }
}
