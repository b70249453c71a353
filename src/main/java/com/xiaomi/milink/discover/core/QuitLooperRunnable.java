/*
 * Quits the looper of whichever thread runs it, so it must be posted to JmDnsThread's handler to
 * end that thread's loop.
 */
package com.xiaomi.milink.discover.core;

import android.os.Looper;

class QuitLooperRunnable implements Runnable {
    final JmDnsThread thread;

    QuitLooperRunnable(JmDnsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Looper.myLooper().quit();
    }
}
