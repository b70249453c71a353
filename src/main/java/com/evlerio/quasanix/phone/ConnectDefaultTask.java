/*
 * Runnable that connects the owner to the host named by AppData.getDeviceName(), passing null as
 * the second argument.
 */
package com.evlerio.quasanix.phone;

final class ConnectDefaultTask implements Runnable {

    final QuasanixClientThread owner;

    ConnectDefaultTask(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.connectToHost(AppData.getDeviceName(), null);
    }
}
