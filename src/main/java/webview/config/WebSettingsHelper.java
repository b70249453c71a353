package webview.config;

import android.webkit.WebSettings;

import com.lanmera.xwebview.WebViewDefaults;

/**
 * Applies WebView settings. Only JavaScript and file access are changed, and JavaScript is always
 * switched on.
 */
public class WebSettingsHelper {

    /**
     * Applies the default settings with the flags from {@link WebViewDefaults}.
     */
    public static final void setupWebSettings(String ua, WebSettings webSettings) {
        // Reads the static flags on every call, so later changes to WebViewDefaults apply to
        // settings set up afterwards.
        applyWebSettings(ua, webSettings, WebViewDefaults.allowAccessFile, WebViewDefaults.allowLocalFileJs);
    }

    /**
     * Enables JavaScript and sets whether file access is allowed.
     *
     * @param ua not used
     * @param webSettings
     * @param allowFileAccess
     * @param useWideViewPort not used
     */
    public static final void applyWebSettings(String ua, WebSettings webSettings,
            boolean allowFileAccess, boolean useWideViewPort) {

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(allowFileAccess);
    }
}
