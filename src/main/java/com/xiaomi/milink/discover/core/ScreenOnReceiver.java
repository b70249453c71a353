/*
 * Handles screen broadcasts. Only when the action is ACTION_SCREEN_ON does it ask DiscoverManager
 * to start its check timer, and any other action is logged and ignored. It does not check the
 * network itself.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenOnReceiver extends BroadcastReceiver {
    final DiscoverManager service;

    ScreenOnReceiver(DiscoverManager service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(DiscoverManager.TAG, "Receive screen on broadcast");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.i(DiscoverManager.TAG, "SCREEN ON, schedule the network check");
            service.startCheckTimer();
        } else {
            Log.w(DiscoverManager.TAG, "State is not ACTION_SCREEN_ON, ignore!");
        }
    }
}
