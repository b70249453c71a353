/*
 * Persists per-URL file signatures in a private SharedPreferences file, using the Context held by
 * the DownloadStatusDispatcher singleton. Without that Context, reads return null instead of the
 * default and writes are dropped.
 */
package com.lanmera.preloadcache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载缓存信息存储
 */

public class DownloadInfoStore {
    /**
     * 数据存储键
     */
    private static final String KEY_DOWN_LOAD_FILE_INFOS = "down_load_file_infos";

    private static SharedPreferences getPreferences() {
        if (DownloadStatusDispatcher.getInstance().getContext() != null) {
            return DownloadStatusDispatcher.getInstance().getContext().getSharedPreferences(KEY_DOWN_LOAD_FILE_INFOS, Context.MODE_PRIVATE);
        }
        return null;
    }

    static String getString(String key, String defaultValue) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getString(key, defaultValue);
        }
        return null;
    }

    static void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // apply writes to disk asynchronously, but getString sees the new value at once.
            sp.edit().putString(key, value).apply();
        }
    }
}
