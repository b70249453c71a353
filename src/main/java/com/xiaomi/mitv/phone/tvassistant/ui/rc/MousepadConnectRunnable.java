/*
 * Rebuilds the mousepad's UDT client for a new address. Any old client is stopped and the shared
 * flags are cleared, then a fresh manager is started and a connection is attempted.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.milink.udt.api.UdtClientManager;

class MousepadConnectRunnable implements Runnable {
        final Mousepad mousepad;
        private String address;

     MousepadConnectRunnable(Mousepad mousepad, String address) {
            this.mousepad = mousepad;
            this.address = address;
        }

        public void run() {
            // Stopping the old manager and clearing connected and running first keeps the send
            // runnables from using the previous link.
            if (this.mousepad.udtClient != null) {
                this.mousepad.udtClient.stop();
                this.mousepad.connected.set(false);
                this.mousepad.running.set(false);
            }
            this.mousepad.udtConnection = new UdtClient((int) this.mousepad.ipToLong(address), 6093, 2025);
            this.mousepad.udtClient = new UdtClientManager(new UdtClient(3333), this.mousepad.context, this.mousepad.udtCallback);
            this.mousepad.udtClient.start();
            // Connecting here needs connected to be true already; if it is still false, a later
            // send runnable makes the connect attempt instead.
            if (this.mousepad.connected.get() && !this.mousepad.running.get() && this.mousepad.udtClient.connect(this.mousepad.udtConnection, true) == 0) {
                this.mousepad.running.set(true);
            }
        }
    }
