/*
 * Runnable that calls startSocket with the stored host and tag and a null third argument, so
 * SessionIds gets a null label.
 */
package com.evlerio.remotecontroller.phone;

class ConnectSocketNoPortTask implements Runnable {
    final RCClientThread thread;
    final String host;
    final String tag;

    ConnectSocketNoPortTask(RCClientThread t, String h, String tg) {
        thread = t;
        host = h;
        tag = tg;
    }

    @Override
    public void run() {
        thread.startSocket(host, tag, null);
    }
}
