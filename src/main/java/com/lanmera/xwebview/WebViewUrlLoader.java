/*
 * Wraps a WebView so callers can load URLs and later destroy it, with both operations confined to
 * the thread whose Looper was current at construction. After release the WebView reference is null
 * and isReleased reports true.
 */
package com.lanmera.xwebview;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import webview.config.WebSettingsHelper;

public class WebViewUrlLoader implements UrlLoader {

    private final Looper looper;
    protected boolean released = false;

    private WebView webView;

    public WebViewUrlLoader(WebView webView) {
        this.webView = webView;
        this.looper = Looper.myLooper();
    }

    // 所有WebView方法须在创建加载器的线程上调用
    private void checkThread() {
        // A null captured looper turns the check off. Otherwise a call from any other thread,
        // including one with no Looper, throws.
        if (looper != null && looper != Looper.myLooper()) {
            Throwable e = new Throwable(
                    "A WebView method was called on thread '" +
                            Thread.currentThread().getName() + "'. " +
                            "All WebView methods must be called on the same thread. " +
                            "(Expected Looper " + looper + " called on " + Looper.myLooper() +
                            ", FYI main Looper is " + Looper.getMainLooper() + ")"
            );
            throw new RuntimeException(e);
        }
    }

    @Override
    public void loadUrl(String url) {
        checkThread();
        if (webView == null) {
            throw new NullPointerException("WebView is null while load url in WebViewUrlLoader");
        }
        // XgameWebView applies its own per-URL settings in its loadUrl override, so the helper
        // runs only for plain WebViews.
        if (!(webView instanceof XgameWebView)) {
            WebSettings webSettings = this.webView.getSettings();
            WebSettingsHelper.setupWebSettings(url, webSettings);
        }
        webView.loadUrl(url);
    }

    @Override
    public final boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        checkThread();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Set even if the WebView was already gone, and a later loadUrl then throws the
        // NullPointerException above.
        released = true;
    }
}
