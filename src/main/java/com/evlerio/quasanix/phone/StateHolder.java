/*
 * Holds one int state for a QuasanixClientThread, starting at 0; get and set use no
 * synchronization or volatile.
 */
package com.evlerio.quasanix.phone;

public final class StateHolder {
    private int state;
    final QuasanixClientThread owner;

    public StateHolder(final QuasanixClientThread owner) {
        super();
        this.owner = owner;
        state = 0;
    }

    public final int getState() {
        return state;
    }

    public final void setState(final int state) {
        this.state = state;
    }
}
