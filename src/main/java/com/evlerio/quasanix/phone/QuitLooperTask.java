/*
 * Runnable that quits the Looper of whichever thread runs it, so it must be posted to the looper
 * that should stop.
 */
package com.evlerio.quasanix.phone;

import android.os.Looper;

final class QuitLooperTask implements Runnable {

    final QuasanixClientThread owner;

    QuitLooperTask(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.myLooper().quit();
    }
}
