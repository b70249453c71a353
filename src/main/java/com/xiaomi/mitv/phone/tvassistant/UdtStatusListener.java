/*
 * Starts the installed-app query when the UDT status reports both flags true, passing results to
 * the stored callback; the int argument is ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;

/**
 * Queries the installed TV apps once the UDT connection is up.
 */
class UdtStatusListener implements UDTClientManagerImpl.UdtConnectListener {
    final MainActivityV2 activity;
    final PackageInfosCallback callback;

    UdtStatusListener(MainActivityV2 main, PackageInfosCallback packageinfoscallback) {
        activity = main;
        callback = packageinfoscallback;
    }

    @Override
    public void onStatusChanged(boolean flag, boolean flag1, int i) {
        if (flag && flag1) {
            Log.i("Nan", "queryInstalledApp");
            // This runs on every status change where both flags hold, so the query can repeat.
            AppHelper.queryInstalledApps(activity.getUdtClientManager(), callback);
        }
    }
}
