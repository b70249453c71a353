/*
 * Runnable that connectDirect posts when the ip is already connected; it runs notifyConnected.
 */
package com.evlerio.remotecontroller.phone;

class RetryCallbackTask implements Runnable {
    final RCClientThread thread;

    RetryCallbackTask(RCClientThread t) {
        thread = t;
    }

    @Override
    public void run() {
        thread.notifyConnected();
    }
}
