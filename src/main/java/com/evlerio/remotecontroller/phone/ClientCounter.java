/*
 * Keeps a plain get/set integer count, starting at zero, alongside the RCClientThread passed in at
 * construction.
 */
package com.evlerio.remotecontroller.phone;

public class ClientCounter {
    final RCClientThread owner;
    private int count;

    public ClientCounter(RCClientThread owner){
        this.owner = owner;
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
