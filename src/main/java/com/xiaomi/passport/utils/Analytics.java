package com.xiaomi.passport.utils;

import com.xiaomi.g.analytics.store.AccountSession;

import java.util.Map;

/**
 * Sends an account-screen event with its parameters to the analytics session.
 */
public final class Analytics {
    public static void trackEvent(AccountSession session, String event, Map<String, String> params) {
        if (session != null) {
            session.track(event, params);
        }
    }
}
