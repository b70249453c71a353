/*
 * Runs on the manager's handler after the binder arrives: it notifies the opened listener first,
 * then registers the device callback.
 */
package com.evlerio.quasanix.phone.auth;

class OnVideoServiceBound implements Runnable {
    final VideoServiceConnection connection;
    OnVideoServiceBound(VideoServiceConnection videoServiceConnection) {
        connection =videoServiceConnection ;
    }

    @Override
    public void run() {
        connection.deviceManager.onServiceOpened();
        // Register callback.
        connection.deviceManager.registerCallback();
    }
    
}
