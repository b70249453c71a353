/*
 * WebView subclass that sets fixed settings, an optional cookie policy and its own WebView and
 * Chrome clients, then relays client events to a WebViewCallback. The constructors read XML
 * attributes and run setup with no callback; a host later calls initWithCallback, which repeats
 * setup and installs fresh clients. In only-first-load mode, load start, progress and success are
 * relayed only until the URL recorded by setAndLoadUrl is judged finished, tracked through
 * firstLoadUrl, currentUrl and firstLoadDone. loadUrl applies per-URL settings before each load,
 * and destroy strips and detaches the view before the platform teardown.
 */
package com.lanmera.xwebview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.utils.ViewUtil;
import app.webview.urlparam.UrlParamDispatcher;
import app.util2.StringUtils;
import webview.config.WebSettingsHelper;

public class XgameWebView extends WebView {

    private ViewClient webViewClient;
    private Activity activity;

    // 首次加载的Url
    private String firstLoadUrl;
    /**
     * The last URL seen by onLoadStart. It is recorded only in only-first-load mode and only while
     * a callback is set, and is compared with firstLoadUrl on success.
     */
    protected String currentUrl;
    /**
     * While true, progress updates are not forwarded; onLoadStart resets it to false.
     */
    protected boolean pageLoading;
    // 是否仅通知第一次加载
    protected boolean onlyFirstLoad;
    // 第一次加载是否完成
    protected boolean firstLoadDone;

    /**
     * Per-view file flags; the getters OR them with the WebViewDefaults globals.
     */
    private boolean allowAccessFile = false;
    private boolean allowLocalFileJs = false;
    private boolean enableCookie = false;

    /**
     * Raw type, and null until initWithCallback supplies one. While it is null, every relay method
     * returns without forwarding.
     */
    protected WebViewCallback callback;

    public XgameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from XML default to false, and the TypedArray is recycled once it has
        // been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XgameWebView);
        allowAccessFile = array.getBoolean(R.styleable.XgameWebView_allowAccessFile, false);
        allowLocalFileJs = array.getBoolean(R.styleable.XgameWebView_allowAccessFile, false);
        enableCookie = array.getBoolean(R.styleable.XgameWebView_enableCookie, false);
        array.recycle();
        // Runs a first setup with no callback so the view works on its own.
        init(false);
    }

    public XgameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XgameWebView(Context context) {
        this(context, null);
    }

    /**
     * Baseline settings: DOM storage on, text zoom fixed at 100%, no universal or cross-file
     * access from file URLs, mixed content in compatibility mode, and media playback without a
     * user gesture.
     */
    private void applySettings() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUserAgentString("");
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    private void enableCookieIfNeeded() {
        if (enableCookie) {
            enableThirdPartyCookies();
        }
    }

    /**
     * Acts on the process-wide CookieManager: third-party cookies for this view, and file-scheme
     * cookies globally.
     */
    public void enableThirdPartyCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // 允许第三方 Cookie 及 file 协议的 Cookie
        cookieManager.setAcceptThirdPartyCookies(this, true);
        CookieManager.setAcceptFileSchemeCookies(true);
    }

    public void init(boolean onlyFirstLoadNotify) {
        initWithCallback(onlyFirstLoadNotify, null);
    }

    /**
     * May be called more than once. Each call sets the mode and callback, reapplies settings and
     * installs new clients that replace the previous ones.
     */
    public void initWithCallback(boolean onlyFirstLoadNotify, WebViewCallback callback) {
        this.onlyFirstLoad = onlyFirstLoadNotify;
        this.callback = callback;
        enableCookieIfNeeded();
        applySettings();
        setupWebViewClient();
        setupChromeClient();
    }

    @Override
    public void destroy() {
        // Any exception is swallowed so super.destroy still runs. JavaScript is disabled and both
        // script interfaces are removed before the view leaves its parent.
        try {
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            stopLoading();
            if (!StringUtils.isEmptyOrNullString(WebViewDefaults.jsInterfaceName)) {
                removeJavascriptInterface(WebViewDefaults.jsInterfaceName);
            }
            removeJavascriptInterface("Alduin");
            final ViewParent parent = getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(this);
            }
            removeAllViews();
            this.activity = null;
        } catch (Exception ignored) {

        }
        super.destroy();
    }

    protected void setupChromeClient() {
        setWebChromeClient(new ChromeClient(getContext(), new ChromeClient.ChromeCallback() {
            @Override
            public void onProgress(int newProgress) {
                final WebViewCallback callback = XgameWebView.this.callback;
                if (callback == null) {
                    return;
                }
                if (pageLoading) {
                    return;
                }
                // In only-first-load mode progress stops once firstLoadDone is set; otherwise
                // every update is forwarded.
                if (onlyFirstLoad) {
                    if (!firstLoadDone) {
                        callback.onProgress(newProgress);
                    }
                } else {
                    callback.onProgress(newProgress);
                }
            }

            @Override
            public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                WebViewCallback viewCallback = XgameWebView.this.callback;
                if (viewCallback == null) {
                    return;
                }
                viewCallback.showCustomView(view, callback);
            }

            @Override
            public void hideCustomView() {
                WebViewCallback viewCallback = XgameWebView.this.callback;
                if (viewCallback == null) {
                    return;
                }
                viewCallback.hideCustomView();
            }

            @Override
            public void setPageTitle(String title) {
                WebViewCallback viewCallback = XgameWebView.this.callback;
                if (viewCallback != null) {
                    viewCallback.setPageTitle(title);
                }
            }
        }));
    }

    /**
     * Prefers the activity given to setupActivity and otherwise derives it from the view through
     * ViewUtil.
     */
    protected Activity getActivity() {
        if (this.activity != null) {
            return this.activity;
        }
        return ViewUtil.getActivity(this);
    }

    @Override
    public void goBack() {
        // Before navigating, dispatches the URL of the previous history entry to the activity. For
        // example, at current index 2 the entry at index 1 is dispatched; at index 0 nothing is
        // dispatched, but super.goBack still runs.
        final WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList != null && backForwardList.getSize() > 0) {
            final int currentIndex = backForwardList.getCurrentIndex();
            int historyIndex = currentIndex - 1;
            if (historyIndex >= 0) {
                WebHistoryItem historyItem = backForwardList.getItemAtIndex(historyIndex);
                Activity activity = getActivity();
                if (historyItem != null && activity instanceof AbstractWebViewActivity) {
                    UrlParamDispatcher.dispatch((AbstractWebViewActivity) activity, historyItem.getUrl());
                }
            }
        }
        super.goBack();
    }

    protected void setupWebViewClient() {
        // Built with whatever activity can be resolved at this point; setupActivity later pushes a
        // newer one into the client.
        webViewClient = new ViewClient(getActivity(), new ViewClient.ViewCallback() {
            @Override
            public void onLoadStart(String url) {
                WebViewCallback viewCallback = XgameWebView.this.callback;
                if (viewCallback == null) {
                    return;
                }
                pageLoading = false;
                // Only-first-load mode records each start URL but forwards onLoadStart only until
                // firstLoadDone is set.
                if (onlyFirstLoad) {
                    currentUrl = url;
                    if (!firstLoadDone) {
                        viewCallback.onLoadStart(url);
                    }
                } else {
                    viewCallback.onLoadStart(url);
                }
            }

            @Override
            public void onLoadSuccess(String url) {
                final WebViewCallback callback = XgameWebView.this.callback;
                if (callback == null) {
                    return;
                }
                if (onlyFirstLoad) {
                    // While the first load is pending, success is reported with firstLoadUrl, and
                    // the load counts as done only if the last started URL equals it. For example,
                    // with firstLoadUrl A and last start B, firstLoadDone stays false and the next
                    // success again reports A.
                    if (!firstLoadDone) {
                        // 以第一次加载的Url为准
                        callback.onLoadSuccess(firstLoadUrl);
                        firstLoadDone = currentUrl == null ? false : currentUrl.equals(firstLoadUrl);
                    }
                } else {
                    callback.onLoadSuccess(url);
                }
            }

            @Override
            public boolean interceptLoadUrl(String url) {
                WebViewCallback viewCallback = XgameWebView.this.callback;
                if (viewCallback != null) {
                    return viewCallback.interceptLoadUrl(url);
                }
                return false;
            }
        });
        setWebViewClient(webViewClient);
    }

    public final boolean isAllowAccessFile() {
        // True if either this view's flag or the global default is set, so the view flag can widen
        // the default but never narrow it.
        return allowAccessFile ? true : WebViewDefaults.allowAccessFile;
    }

    public final boolean isAllowLocalFileJs() {
        return allowLocalFileJs ? true : WebViewDefaults.allowLocalFileJs;
    }

    public boolean isFirstLoadDone() {
        return firstLoadDone;
    }

    /**
     * Delegates to the web client, which the constructor's setup has already created.
     */
    public void reloadIgnoringCache() {
        webViewClient.reloadIgnoringCache(true);
    }

    @Override
    public void loadUrl(String url) {
        // url为空时不加载
        if (StringUtils.isEmptyOrNullString(url)) {
            return;
        }
        WebSettings webSettings = getSettings();
        // Settings are applied again for every load, using the URL being loaded and the resolved
        // file flags.
        WebSettingsHelper.applyWebSettings(url, webSettings, isAllowAccessFile(), isAllowLocalFileJs());
        super.loadUrl(url);
    }

    public void setAllowAccessFile(boolean allowAccessFile) {
        this.allowAccessFile = allowAccessFile;
    }

    public void setAllowLocalFileJs(boolean allowLocalFileJs) {
        this.allowLocalFileJs = allowLocalFileJs;
    }

    /**
     * firstLoadUrl is recorded at most once: only in only-first-load mode, before the first load
     * is done, while none is stored, and only for a URL that passes isHttpUrl. Any other URL still
     * loads but is not tracked.
     */
    public void setAndLoadUrl(String url) {
        if (onlyFirstLoad) {
            if (!firstLoadDone && StringUtils.isEmptyOrNullString(firstLoadUrl)) {
                if (StringUtils.isHttpUrl(url)) {
                    firstLoadUrl = url;
                }
            }
        }
        this.loadUrl(url);
    }

    /**
     * Also updates the existing web client, so both resolve to the same activity.
     */
    public void setupActivity(Activity activity) {
        this.activity = activity;
        if (webViewClient != null) {
            webViewClient.setActivity(activity);
        }
    }
}
