/*
 * Runnable that stores a host and a path and, when run, passes both to the owner's connectToHost;
 * ConnectOnlyTask makes the same call with null.
 */
package com.evlerio.quasanix.phone;

final class ConnectTask implements Runnable {

    final QuasanixClientThread owner;
    private final String host;
    private final String path;

    ConnectTask(final QuasanixClientThread owner, final String param, final String param2) {
        super();
        this.owner = owner;
        host = param;
        path = param2;
    }

    @Override
    public final void run() {
        owner.connectToHost(host, path);
    }
}
