/*
 * Sends one pointer movement to the mousepad connection as a colon-separated text payload,
 * connecting lazily first in the same way as the plain send runnable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

class MousepadSendXYRunnable implements Runnable {
        final Mousepad mousepad;
        private int dx;
        private int dy;
        private int action;
        private boolean flag;
        private int value;

     MousepadSendXYRunnable(Mousepad mousepad, int dx, int dy, int action, boolean flag, int value) {
            this.mousepad = mousepad;
            this.dx = dx;
            this.dy = dy;
            this.action = action;
            this.flag = flag;
            this.value = value;
        }

        public void run() {
            // The remoteAddress field holds the joined values. For dx 3, dy -2, action 1, flag
            // true, value 0 and buttonState 0, it is 3:-2:1:true:0:0.
            this.mousepad.remoteAddress = this.dx + ":" + this.dy + ":" + this.action + ":" + this.flag + ":" + this.value + ":" + this.mousepad.buttonState;
            if (this.mousepad.connected.get() && !this.mousepad.running.get() && this.mousepad.udtClient != null && this.mousepad.udtClient.connect(this.mousepad.udtConnection, true) == 0) {
                this.mousepad.running.set(true);
            }
            if (this.mousepad.running.get() && this.mousepad.udtClient != null) {
                // With mode 1, the bytes sent are dxdy:1:3:-2:1:true:0:0. remoteAddress is cleared
                // only after a send, so it keeps its value when no link is running.
                this.mousepad.udtClient.send(this.mousepad.udtConnection, String.format("%s:%s:%s", new Object[]{"dxdy", Integer.valueOf(this.mousepad.mode), this.mousepad.remoteAddress}).getBytes());
                Log.d("Mousepad", "sendXY2: " + this.dx + " dy: " + this.dy + " action: " + this.action + " msgId: " + this.mousepad.buttonState);
                this.mousepad.remoteAddress = null;
            }
        }
    }
