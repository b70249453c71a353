package com.xiaomi.g.analytics.store;

import android.app.Activity;
import android.util.Log;

/**
 * The analytics session of the account screens: the screen it is attached to and whether a session
 * runs. Events are written to the log.
 */
public class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    private String screen;
    private boolean started;

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Activity activity) {
        screen = activity == null ? null : activity.getClass().getSimpleName();
    }

    public synchronized void detach() {
        screen = null;
    }

    public synchronized void startSession(Activity activity) {
        attach(activity);
        started = true;
    }

    public synchronized void endSession() {
        started = false;
    }

    public synchronized void track(String event, Object params) {
        if (started || screen != null) {
            Log.d("AccountSession", screen + ": " + event + (params == null ? "" : " " + params));
        }
    }
}
