/*
 * When Quasanix reports ready, this listener attaches a UdtStatusListener to the activity's UDT
 * client manager and then starts the connection. The listener is attached before connect() so that
 * the connection's status changes reach it.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.QuasanixReadyCallback;

class QuasanixReadyListener implements QuasanixReadyCallback {
    final CheckConnectingMilinkActivity activity;

    QuasanixReadyListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onReady() {
        Log.i("CheckConnectingMilinkActivity", "onQuasanixReady");
        if (activity.udtClientManager != null) {
            activity.udtClientManager.setConnectListener(new UdtStatusListener(this));
            activity.udtClientManager.connect();
        }
    }
}
