/*
 * Handles a user disconnect: turns off auto-reconnect on the last connect parameters, zeroes the
 * reconnect count, disables auto-connect, then reports the failure through connectFailed.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class ManualDisconnectTask implements Runnable {
    final QuasanixService service;

    ManualDisconnectTask(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        if (this.service.connectState.lastParams != null) {
            this.service.connectState.lastParams.autoReconnect = false;
            this.service.connectState.reconnectCount = 0;
        }
        this.service.autoConnect = false;
        this.service.connectFailed("manual disconnected called", true);
    }
}
