/*
 * Runnable that calls notifyConnected on its owning QuasanixClientThread, the same call
 * ClientRunTask makes.
 */
package com.evlerio.quasanix.phone;

final class ClientStartTask implements Runnable {

    final QuasanixClientThread owner;

    ClientStartTask(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyConnected();
    }
}
