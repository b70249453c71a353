/*
 * Unregisters the device callback on the manager's handler after the service connection reports a
 * disconnect.
 */
package com.evlerio.quasanix.phone.auth;

class OnVideoServiceUnbound implements Runnable {
    final VideoServiceConnection connection;
    OnVideoServiceUnbound(VideoServiceConnection videoServiceConnection) {
        connection =videoServiceConnection ;
    }

    @Override
    public void run() {
        connection.deviceManager.unregisterCallback();
    }
    
}
