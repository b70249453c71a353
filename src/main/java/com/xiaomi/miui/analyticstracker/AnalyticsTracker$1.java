/*
 * A HashMap that starts with one entry, "_client_id_" mapped to the given string, and keeps a
 * reference to the tracker passed in.
 */
package com.xiaomi.miui.analyticstracker;

import java.util.HashMap;

/* synthetic */ class AnalyticsTracker$1 extends HashMap<String, String> {
    final AnalyticsTracker tracker;

    /* synthetic */ AnalyticsTracker$1(AnalyticsTracker analyticsTracker, String str) {
        this.tracker = analyticsTracker;
        put("_client_id_", str);
    }
}
