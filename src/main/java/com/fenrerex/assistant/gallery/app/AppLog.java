/*
 * Forwards debug, error, info and warn messages to android.util.Log under the caller's tag and
 * returns Log's int result; the three-argument warn also passes a throwable along.
 */
package com.fenrerex.assistant.gallery.app;

import android.util.Log;

public class AppLog {
    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }
}
