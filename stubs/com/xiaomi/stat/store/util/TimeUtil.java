/*
 * Stand-in for the analytics SDK's store utilities (vendor SDK, not served by any registry):
 * day numbers of timestamps, the store's database name, whether it can be written, and deleting it.
 */
package com.xiaomi.stat.store.util;

import android.content.Context;

import java.io.File;

public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whole days since the epoch of a timestamp in milliseconds. */
    public static long toDays(long millis) {
        return millis / DAY_MILLIS;
    }

    /** The one database the event store keeps. */
    public static String getDatabaseName() {
        return "analytics_events.db";
    }

    /** True when the app's database folder exists or can be made. */
    public static boolean isAvailable(Context context) {
        File dir = context.getDatabasePath(getDatabaseName()).getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean deleteDatabase(Context context, String name) {
        return context.deleteDatabase(name);
    }
}
