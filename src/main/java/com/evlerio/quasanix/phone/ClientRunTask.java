/*
 * Runnable that, when run, calls notifyConnected on the QuasanixClientThread given at
 * construction.
 */
package com.evlerio.quasanix.phone;

final class ClientRunTask implements java.lang.Runnable {

    final QuasanixClientThread owner;

    ClientRunTask(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyConnected();
    }
}
