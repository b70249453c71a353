/*
 * Enables JavaScript on a WebView's settings and sets file access from a flag.
 * applyDefaultSettings takes that flag from WebViewDefaults.allowAccessFile.
 */
package com.lanmera.xwebview.settings;

import android.webkit.WebSettings;

import com.lanmera.xwebview.WebViewDefaults;

public class WebSettingsUtil {

    public static final void configureSettings(String url, WebSettings settings, boolean allowFileAccess, boolean unusedFlag) {
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(allowFileAccess);
    }

    public static final void applyDefaultSettings(String url, WebSettings settings) {
        configureSettings(url, settings, WebViewDefaults.allowAccessFile, WebViewDefaults.allowLocalFileJs);
    }

}
