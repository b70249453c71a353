/*
 * Prepares a Looper on the current thread, calls startWorkThread, then blocks in Looper.loop
 * handling its messages.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Looper;

class LooperThread implements Runnable {
    final QuasanixService service;

    LooperThread(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        Looper.prepare();
        this.service.startWorkThread();
        Looper.loop();
    }
}
