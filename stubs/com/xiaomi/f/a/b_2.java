package com.xiaomi.f.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK's static entry point (obfuscated name kept as the app
 * calls it; the SDK is not served). Nothing is uploaded: every event is recorded as
 * "category/key=value" (or "page:..." for page views) and can be read back with events().
 */
public final class b_2 {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String appId;

    private b_2() {
    }

    /** Initialise with the app's id, key and channel. */
    public static void a(Context context, String id, String key, String channel) {
        appId = id;
    }

    /** Upload policy (kept: nothing is uploaded). */
    public static void a(int policy, long interval) {
    }

    /** Exception catcher switch (kept: nothing is caught). */
    public static void a(boolean catchExceptions) {
    }

    public static void a(Activity activity, String page) {
        events.add("page:" + page);
    }

    public static void a(String category, String key) {
        events.add(category + "/" + key);
    }

    public static void a(String category, String key, String value) {
        events.add(category + "/" + key + "=" + value);
    }

    public static void a(String category, String key, long value) {
        events.add(category + "/" + key + "=" + value);
    }

    public static void a(String category, String key, Map<String, String> values) {
        events.add(category + "/" + key + "=" + values);
    }

    /** Flush (nothing is held back). */
    public static void a() {
    }

    /** What the app reported so far, in order. */
    public static List<String> events() {
        return new ArrayList<String>(events);
    }

    public static String appId() {
        return appId;
    }
}
