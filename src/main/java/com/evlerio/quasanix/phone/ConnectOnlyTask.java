/*
 * Runnable that holds one host string; when run, it calls connectToHost on the owner with that
 * host and null as the second argument.
 */
package com.evlerio.quasanix.phone;

final class ConnectOnlyTask implements Runnable {

    final QuasanixClientThread owner;
    private final String host;

    ConnectOnlyTask(final QuasanixClientThread owner, final String host) {
        super();
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void run() {
        owner.connectToHost(host, null);
    }
}
