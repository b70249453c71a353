/*
 * Reacts to a device-name-changed broadcast by reloading the local service name and republishing
 * the manager's own DNS-SD service under it. Other actions are logged and ignored.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.milink.udt.util.NetworkUtils;

class DeviceNameReceiver extends BroadcastReceiver {
    final DiscoverManager manager;

    DeviceNameReceiver(DiscoverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(DiscoverManager.TAG, "Receive device name changed broadcast");
        if (intent.getAction().equals("com.evlerio.duokantv.DEVICE_NAME_CHANGED")) {
            Log.i(DiscoverManager.TAG, "Device name changed, refresh service");
            // Holding the manager's lock keeps this update from interleaving with the start,
            // ensure and stop paths, which replace the JmDNS thread under the same lock.
            synchronized (manager.lock) {
                manager.localInfo.serviceName = NetworkUtils.getDeviceName(manager.context);
                manager.refreshMilinkService();
            }
        } else {
            Log.i(DiscoverManager.TAG, "Not device name chenged action, ignore!");
        }
    }
}
