/*
 * Runnable that connect posts when the requested label is already connected, so notifyConnected
 * runs on the handler.
 */
package com.evlerio.remotecontroller.phone;

class ConnectedCallbackTask implements Runnable {
    final RCClientThread thread;

    ConnectedCallbackTask(RCClientThread t) {
        thread = t;
    }

    @Override
    public void run() {
        thread.notifyConnected();
    }
}
