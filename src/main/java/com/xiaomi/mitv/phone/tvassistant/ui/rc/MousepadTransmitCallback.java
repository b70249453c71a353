/*
 * Receives UDT manager events for the mousepad. Only readiness changes any state: it sets the
 * shared connected flag, which the connect and send runnables test before calling connect. Every
 * other event, including received data, is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.milink.udt.api.UdtClientManagerCallback;

class MousepadTransmitCallback implements UdtClientManagerCallback {
        final Mousepad mousepad;

     MousepadTransmitCallback(Mousepad mousepad) {
            this.mousepad = mousepad;
        }

        public void onConnectionCreated(UdtClient connection, boolean isTcp) {
            Log.i("Mousepad", "Function onConnectionCreated() called");
        }

        public void onTransmitManagerReady() {
            Log.i("Mousepad", "Function onTransmitManagerReady() called");
            // Setting connected to true lets the next send runnable call connect while running is
            // still false.
            this.mousepad.connected.set(true);
        }

        public void onConnectionRemoved(UdtClient connection, boolean isTcp) {
            Log.i("Mousepad", "Function onConnectionRemoved() called");
        }

        /**
         * Incoming data is logged and otherwise ignored, whatever its length.
         */
        public void onRecvDataByUDP(UdtClient connection, byte[] buffer, int len) {
            Log.i("Mousepad", "Function onRecvDataByUDP() called");
        }

        public void onRecvCtrlByTCP(UdtClient connection, byte[] buffer, int len) {
            Log.i("Mousepad", "Function onRecvCtrlByTCP() called");
        }

        public void onRecvDataByTCP(UdtClient connection, byte[] buffer, int len) {
            Log.i("Mousepad", "Function onRecvDataByTCP() called");
        }

        public void onRecvDone(UdtClient connection) {
            Log.i("Mousepad", "Function onRecvDone() called");
        }

        public void onSendDone(UdtClient connection) {
            Log.i("Mousepad", "Function onSendDone() called");
        }
    }
