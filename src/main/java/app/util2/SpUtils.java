/*
 * Thin static wrappers over SharedPreferences for reading and writing booleans, ints and strings,
 * in either the app's default preferences file or a named private file. Reads return the given
 * default when the key is missing. Writes use apply, so memory updates at once while disk is
 * written asynchronously, with no result reported.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * @description SharePrefrences工具类
 */
public class SpUtils {

    /**
     * Reads from the file chosen by getPrefs, which falls back to the default file only when
     * prefsName is null or empty.
     */
    public static boolean getDefaultBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context ,prefsName);
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean getDefaultBoolean(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String prefsName, String key, int defValue) {
        SharedPreferences prefs = getPrefs(context,prefsName);
        return prefs.getInt(key, defValue);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null or empty name selects the default preferences; any other name opens that file in
     * MODE_PRIVATE, readable only by this app.
     */
    public static SharedPreferences getPrefs(Context context, String sp) {
        return TextUtils.isEmpty(sp)?PreferenceManager.getDefaultSharedPreferences(context):context.getSharedPreferences(sp, Context.MODE_PRIVATE);
    }

    public static String getDefaultString(Context context, String key, String defaultValue) {
        return getDefaultPrefs(context).getString(key, defaultValue);
    }

    public static String getString(Context context, String prefsName, String key, String defValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getString(key, defValue);
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        getDefaultPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putDefaultString(Context context, String key, String value) {
        getDefaultPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * The empty-name fallback of getPrefs applies here as well.
     */
    public static void putString(Context context, String prefsName, String key, String value) {
        getPrefs(context, prefsName).edit().putString(key, value).apply();
    }
}
