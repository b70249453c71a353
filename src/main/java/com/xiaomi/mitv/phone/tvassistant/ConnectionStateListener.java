/*
 * Reacts only to disconnects by refreshing the main activity's pages; onConnected is empty, so
 * connecting causes no refresh here.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.phone.remotecontroller.callback.ConnectionCallback;

/**
 * Refreshes the pages when the connection is lost.
 */
class ConnectionStateListener implements ConnectionCallback {
    final MainActivityV2 activity;

    ConnectionStateListener(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        activity.refreshPages();
    }
}
