/*
 * Runnable that sends one typed message through the static QuasanixClientThread.session, not
 * through its owner. It retries at once, logging a warning each time, until sendMessage returns 0.
 */
package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;

final class QueueSendTask implements Runnable {

    final QuasanixClientThread owner;
    private final byte type;
    private final byte[] data;

    QueueSendTask(final QuasanixClientThread owner, final byte param, final byte[] param2) {
        super();
        this.owner = owner;
        type = param;
        data = param2;
    }

    @Override
    public final void run() {
        while (QuasanixClientThread.session.sendMessage(type, data) != 0) {
            Logger.warn("QuasanixCliThd", "add to queue failed, try again");
        }
    }
}
