/*
 * Thin wrappers around SharedPreferences. The get and put helpers always use the default
 * preferences file, and getNamedPreferences picks a private named file only when a non-empty name
 * is given. Writes use apply(), so the new value can be read from memory at once while the disk
 * write happens in the background.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsUtil {
    public static String reportNonSystemKey = "key_report_non_system";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDefaultPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getDefaultPreferences(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getDefaultPreferences(context).edit().putString(key, value).apply();
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        // Passing null takes the empty-name branch, which yields the app's default preferences.
        return getNamedPreferences(context, null);
    }

    public static SharedPreferences getNamedPreferences(Context context, String preferenceFileName) {
        if (TextUtils.isEmpty(preferenceFileName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            // MODE_PRIVATE limits the named file to this app.
            return context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        }
    }
}
