/*
 * Notifies its listener when checkTimeout() sees 5000 ms since the last markActive(). reset() sets
 * lastActive to 0 so the next check fires immediately.
 */
package rcc.socket;

public class IdleTimer {
    private int timeoutMillis = 5000;
    private long lastActive;

    private TimeoutListener listener;

    public IdleTimer(TimeoutListener listener) {
        this.listener = listener;
    }

    void reset() {
        lastActive = 0;
    }

    void checkTimeout() {
        long now = System.currentTimeMillis();
        if (now - lastActive < timeoutMillis) {
            return;
        }
        if (listener != null) {
            listener.onTimeout();
        }
        // Restarting the window from now limits firing to once per 5000 ms without activity.
        lastActive = now;
    }

    void markActive() {
        lastActive = System.currentTimeMillis();
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
