package webview.config;

import android.webkit.WebSettings;

import com.lanmera.xwebview.WebViewConfig;

/**
 * Applies WebView settings. Only JavaScript and file access are changed, and JavaScript is always
 * switched on.
 */
public class WebSettingsHelper {

    /**
     * Applies the default settings with the flags from {@link WebViewConfig}.
     */
    public static final void setupWebSettings(String ua, WebSettings webSettings) {
        // Reads the static flags on every call, so later changes to WebViewConfig apply to
        // settings set up afterwards.
        applyWebSettings(ua, webSettings, WebViewConfig.allowFileAccess, WebViewConfig.useWideViewPort);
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
