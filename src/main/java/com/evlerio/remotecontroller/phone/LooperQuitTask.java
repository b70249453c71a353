/*
 * Runnable that stopThread posts; quitting the current looper ends RCClientThread.run's loop,
 * which then joins its threads.
 */
package com.evlerio.remotecontroller.phone;

import android.os.Looper;

class LooperQuitTask implements Runnable {
    final RCClientThread thread;

    LooperQuitTask(RCClientThread t) {
        thread = t;
    }

    @Override
    public void run() {
        Looper.myLooper().quit();
    }
}
