/*
 * TimerTask that calls flushViewSync on the owner each time the Timer fires it.
 */
package com.evlerio.quasanix.phone;

import java.util.TimerTask;

final class ReconnectTimerTask extends TimerTask {

    final QuasanixClientThread owner;

    ReconnectTimerTask(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.flushViewSync();
    }
}
