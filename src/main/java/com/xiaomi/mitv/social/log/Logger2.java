/*
 * Static logging helpers that write to android.util.Log under a shared tag. They are filtered by a
 * level fixed at class load: VERBOSE if the tag is loggable at verbose, otherwise DEBUG, so warn
 * and error always pass. When enabled, messages are prefixed with the thread id and the caller's
 * simple class and method name.
 */
package com.xiaomi.mitv.social.log;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

/**
 * This is a logger tool class for logging. Messages can be prefixed with the thread id and the calling method.
 */
public class Logger2 {

    public static String TAG = "SocialLog";

    /**
     * Evaluated once, so assigning TAG later does not change the level.
     */
    private static int level = Log.isLoggable(Logger2.TAG, Log.VERBOSE) ? Log.VERBOSE : Log.DEBUG;
    private static boolean enabled = true;

    public static void verbose(String format, Object... params) {
        if (level <= Log.VERBOSE) {
            Log.v(TAG, format(format, params));
        }
    }

    public static void debug(String format, Object... params) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, format(format, params));
        }
    }

    public static void error(String format, Object... params) {
        if (level <= Log.ERROR) {
            Log.e(TAG, format(format, params));
        }
    }

    public static void warn(String format, Object... params) {
        if (level <= Log.WARN) {
            Log.w(TAG, format(format, params));
        }
    }

    private static String format(String format, Object... params) {
        if (params != null) {
            try {
                // If the pattern and arguments do not match, the raw pattern is kept with the
                // arguments appended, e.g. "a %d" with "x" gives "a %d[x]".
                format = String.format(Locale.US, format, params);
            } catch (Exception e) {
                format = format + Arrays.toString(params);
            }
        }
        if (!enabled) {
            return String.format(Locale.US, "[%s] %s", TAG, format);
        }
        StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
        String clazzName = "<unknown>";
        try {
            // Index 2 skips this method's frame and the public logging method's frame, reaching
            // the caller.
            for (int i = 2; i < elements.length; i++) {
                StackTraceElement element = elements[i];
                if (!element.getClass().equals(Logger2.class)) {
                    String className = element.getClassName();
                    // Package and outer class are stripped, so "com.a.Foo$Bar" calling run becomes
                    // "Bar.run".
                    className = className.substring(className.lastIndexOf('.') + 1);
                    clazzName = className.substring(className.lastIndexOf('$') + 1) + "." + element.getMethodName();
                    break;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return String.format(Locale.US, "[%d] [%s] %s",
                Thread.currentThread().getId(), clazzName, format);
    }

}
