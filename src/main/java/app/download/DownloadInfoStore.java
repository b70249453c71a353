/*
 * Keeps string records in the private SharedPreferences file "down_load_file_infos", reached
 * through the context held by DownloadBroadcastHub. Without that context, getRecord returns null,
 * ignoring defValue, and putRecord stores nothing. Writes use apply, so they are saved
 * asynchronously.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadInfoStore {

    private static SharedPreferences getPreferences() {
        if (DownloadBroadcastHub.getInstance().getContext() != null){
            return DownloadBroadcastHub.getInstance().getContext()
                    .getSharedPreferences("down_load_file_infos", Context.MODE_PRIVATE);
        }
        return null;
    }

    static String getRecord(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        if (null != preferences) {
            return preferences.getString(key, defValue);
        }
        return null;
    }

    static void putRecord(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (null != preferences) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
