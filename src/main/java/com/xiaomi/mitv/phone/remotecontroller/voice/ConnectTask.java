/*
 * Runs on VoiceManager's handler thread to connect or reconnect. It stops any old transmitter,
 * clears both flags, builds the target endpoint from the IP and starts a new TransmitManager.
 */
package com.xiaomi.mitv.phone.remotecontroller.voice;

import com.xiaomi.milink.udt.api.Endpoint;
import com.xiaomi.milink.udt.api.TransmitManager;

class ConnectTask implements Runnable {
    final VoiceManager manager;
    final String ip;

    ConnectTask(VoiceManager manager, String ip) {
        this.manager = manager;
        this.ip = ip;
    }

    @Override
    public void run() {
        if (manager.transmitter != null) {
            manager.transmitter.stop();
            manager.transmitReady.set(false);
            manager.connected.set(false);
        }
        // The 32-bit value is cast to int, so an address whose first part is above 127 becomes
        // negative with the same bits.
        manager.address = new Endpoint((int) manager.ipToLong(ip), 6093, 2050);
        manager.transmitter = new TransmitManager(new Endpoint(3335), manager.context, manager.listener);
        manager.transmitter.start();
        // Connects only if transmitReady is already set and no connection exists; a return of 0
        // marks it connected.
        if (manager.transmitReady.get() && !manager.connected.get()) {
            if (manager.transmitter.createConnection(manager.address, true) == 0) {
                manager.connected.set(true);
            }
        }
    }
}
