/*
 * Timer task that, while the owner's connection phase is 2, flags a timeout and a disconnect so
 * the sender loop stops; otherwise it asks the owner to handle congestion.
 */
package com.evlerio.remotecontroller.phone;

import java.util.TimerTask;

class WatchdogTask extends TimerTask {
    final RCClientThread owner;

    WatchdogTask(RCClientThread parent) {
        owner = parent;
    }

    @Override
    public void run() {
        if (2 == owner.connectionPhase) {
            RCClientThread.timeoutFired.set(true);
            RCClientThread.disconnecting.set(true);
        } else {
            owner.handleCongestion();
        }
    }
}
