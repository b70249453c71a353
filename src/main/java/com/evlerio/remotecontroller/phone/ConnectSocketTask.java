/*
 * Runnable that calls startSocket with the stored host, tag and label. connect posts it to the
 * client thread's handler so the socket starts on that looper thread.
 */
package com.evlerio.remotecontroller.phone;

class ConnectSocketTask implements Runnable {
    final RCClientThread thread;
    final String host;
    final String tag;
    final String label;

    ConnectSocketTask(RCClientThread t, String h, String tg, String la) {
        thread = t;
        host = h;
        tag = tg;
        label = la;
    }

    @Override
    public void run() {
        thread.startSocket(host, tag, label);
    }
}
