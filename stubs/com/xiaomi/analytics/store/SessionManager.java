package com.xiaomi.analytics.store;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's session manager (not rebuilt): it keeps the object that
 * registered with it and writes each event to the log; it sends nothing.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private Object owner;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner) {
        this.owner = owner;
    }

    public synchronized void unregister() {
        owner = null;
    }

    public synchronized void trackEvent(String event) {
        Log.d("SessionManager", (owner == null ? "-" : owner.getClass().getSimpleName()) + ": " + event);
    }

    public synchronized void trackError(String event, Throwable error) {
        Log.d("SessionManager", event + ": " + error);
    }

    /**
     * A service's session: its events are written under its name until stop.
     */
    public void start(android.content.Context context) {
        register(context);
    }

    public void stop() {
        unregister();
    }
}
