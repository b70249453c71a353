/*
 * Wraps SharedPreferences access. A null or empty file name selects the app's default preferences,
 * and any other name opens a private named file. The boolean and string helpers all use the
 * default preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsHelper {
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, null);
    }

    public static SharedPreferences getPrefs(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDefaultPrefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right
        // afterwards sees the new value.
        getDefaultPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getDefaultPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getDefaultPrefs(context).edit().putString(key, value).apply();
    }
}
