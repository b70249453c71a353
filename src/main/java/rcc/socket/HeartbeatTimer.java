/*
 * Tells every listener about a heartbeat timeout when tick() finds the interval elapsed since
 * lastTime and the timer is not paused. Firing leaves lastTime unchanged, so each later unpaused
 * tick fires again until pause() records a new time.
 */
package rcc.socket;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatTimer {
    private int intervalMillis = 10000;

    private long lastTime;

    private List<HeartbeatListener> listeners = new ArrayList<>(1);

    private volatile boolean paused;

    public HeartbeatTimer(HeartbeatListener listener) {
        lastTime = System.currentTimeMillis();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListener(HeartbeatListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    void tick() {
        long now = System.currentTimeMillis();
        // Example with the 10000 ms interval: pause at t=0, tick at 12000 only clears the pause,
        // and a tick at 13000 fires.
        if (now - lastTime < intervalMillis) {
            return;
        }
        if (paused) {
            paused = false;
        } else {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onHeartbeatTimeout();
            }
        }
    }

    void resume() {
        paused = false;
        // Zero makes the next tick pass the interval test at once.
        lastTime = 0;
    }

    void pause() {
        paused = true;
        lastTime = System.currentTimeMillis();
    }

    public interface HeartbeatListener {
        void onHeartbeatTimeout();
    }
}
