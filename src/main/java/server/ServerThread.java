package server;

import app.remote.callback.RemoteControlCallback;

/**
 * The RC client service's adb-mode worker. It idles until stopped and holds the client's
 * callback; the service only sends keys through it when adb mode is on, which nothing in the
 * service switches on, so no adb link is open: sendKey answers -1.
 */
public class ServerThread extends Thread {
    private volatile boolean running = true;
    private volatile RemoteControlCallback callback;

    public ServerThread() {
        super("rc-adb");
        setDaemon(true);
    }

    @Override
    public void run() {
        synchronized (this) {
            while (running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void setCallback(RemoteControlCallback cb) {
        callback = cb;
    }

    public void removeCallback() {
        callback = null;
    }

    public int sendKey(int keyCode, String options) {
        return -1;
    }

    public void disconnect() {
    }

    public synchronized void stopThread() {
        running = false;
        notifyAll();
    }
}
