/*
 * Sends one text message to the mousepad connection, first connecting lazily if the manager is
 * ready but no link is running yet.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

class MousepadSendRunnable implements Runnable {
        final Mousepad mousepad;
        private String message;

     MousepadSendRunnable(Mousepad mousepad, String message) {
            this.mousepad = mousepad;
            this.message = message;
        }

        public void run() {
            // With no connection target set, nothing is sent. The message bytes use the platform
            // default charset.
            if (this.mousepad.udtConnection != null) {
                if (this.mousepad.connected.get() && !this.mousepad.running.get() && this.mousepad.udtClient != null) {
                    if (this.mousepad.udtClient.connect(this.mousepad.udtConnection, true) == 0) {
                        this.mousepad.running.set(true);
                    }
                }
                if (this.mousepad.running.get()) {
                    this.mousepad.udtClient.send(this.mousepad.udtConnection, this.message.getBytes());
                }
            }
        }
    }
