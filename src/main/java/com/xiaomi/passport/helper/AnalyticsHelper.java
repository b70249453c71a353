package com.xiaomi.passport.helper;

import com.xiaomi.g.analytics.store.AccountSession;

/**
 * Sends an account-screen event without parameters to the analytics session.
 */
public final class AnalyticsHelper {
    public static void trackEvent(AccountSession session, String event) {
        if (session != null) {
            session.track(event, null);
        }
    }

    public static void trackEvent(AccountSession session, String event, Object params) {
        if (session != null) {
            session.track(event, params);
        }
    }
}
