/*
 * Keeps one eagerly created tracker whose state (persistence helper, enabled flag, context, event
 * list, counter, client id) starts off, empty or null, and the protected constructor sets nothing.
 */
package com.xiaomi.miui.analyticstracker;

import android.content.Context;

import java.util.List;

public class AnalyticsTracker {
    private static AnalyticsTracker instance = new AnalyticsTracker();
    private PersistenceHelper persistenceHelper = null;

    private boolean enabled = false;

    private Context context = null;

    private List<Object> events = null;

    private int counter = 0;

    private String clientId = null;

    protected AnalyticsTracker() {
    }
}
