/*
 * Hosts an XgameWebView inside an AbstractWebViewActivity. initWebView builds and attaches the
 * view, wires a weak event callback, and registers the page script interface and the Alduin
 * signing bridge. loadUrl checks the URL and the network, dispatches URL parameters, then loads.
 * Fullscreen custom views are shown in a black overlay on the decor view in landscape without a
 * status bar, and hiding one undoes this. Back presses go to page script only when delegation is
 * on and the first load is done.
 */
package com.lanmera.xwebview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.webview.urlparam.UrlParamDispatcher;
import app.util2.NetworkUtils;
import app.util2.StringUtils;

import com.lanmera.xwebview.alduin.JsInvokeBridge;
import com.lanmera.xwebview.alduin.ModuleSignResolver;

public class XgameWebViewActivity extends AbstractWebViewActivity {

    /**
     * One shared MATCH_PARENT instance, reused for both the custom view and its container.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    protected XgameWebView mWebView;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private void attachWebView() {
        // A view can have only one parent, so an already attached WebView is rejected up front.
        if (mWebView.isAttachedToWindow()) {
            throw new IllegalStateException("XgameWebView has attacked to window");
        }
        RelativeLayout group = findViewById(R.id.rl_content);
        group.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Reverses showCustomView: removes the overlay, clears the state, tells the WebView the
        // view is gone, returns to portrait and restores the status bar.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setStatusBarVisibility(true);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so visible clears the flag with 0 and hidden sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is refused by telling its
        // callback at once that the view was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(XgameWebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setStatusBarVisibility(false);
    }

    protected XgameWebView generateWebView() {
        XgameWebView webView = new XgameWebView(this);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        return webView;
    }

    @Override
    protected String getCurrentUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        }
        return null;
    }

    /**
     * Creates the shared activity callback and URL loader once and reuses them, but returns a new
     * JsInterface on each call. The loader captures mWebView and the calling thread's Looper, so
     * this must run after the WebView exists and on the thread that will use it.
     */
    protected JsInterface getJsInterface() {
        if (mActivityJsCallback == null) {
            mActivityJsCallback = new ActivityCallback(this);
        }
        if (mUrlLoader == null) {
            mUrlLoader = new WebViewUrlLoader(mWebView);
        }
        return new JsInterface(mActivityJsCallback, mUrlLoader);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_common_web_view_xwebview;
    }

    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void initWebView() {
        // The view must be created here first, because getJsInterface below wraps mWebView in its
        // URL loader.
        mWebView = generateWebView();
        if (mWebView == null) {
            throw new IllegalStateException("WebView is null");
        }
        attachWebView();
        // Held weakly so the WebView's callback does not keep this activity reachable.
        WebViewCallback callback = new WeakActivityCallback(this);
        mWebView.initWithCallback(isOnlyFirstLoadEnable(), callback);
        String jsName = WebViewDefaults.jsInterfaceName;
        mJsInterface = getJsInterface();
        // The page interface is registered only when a global name is configured; the Alduin
        // bridge below is always registered.
        if (!StringUtils.isEmptyOrNullString(jsName)) {
            if (mJsInterface != null) {
                mWebView.addJavascriptInterface(mJsInterface, jsName);
            }
        }
        // Module signatures are delegated to genModuleSign, which subclasses override.
        JsInvokeBridge alduinBridge = new JsInvokeBridge(new ModuleSignResolver() {
            @Override
            public String resolveModuleSign(String content) {
                return genModuleSign(content);
            }
        });
        mWebView.addJavascriptInterface(alduinBridge, "Alduin");
    }

    @Override
    public void loadUrl(String url, boolean hasNotified) {
        // An empty or invalid URL reports error 100 and a missing network calls onNoNetwork. In
        // both cases mUrl is unchanged and nothing loads.
        if (TextUtils.isEmpty(url) || !StringUtils.isUrl(url)) {
            onLoadError(100);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(XgameWebViewActivity.this)) {
            onNoNetwork();
            return;
        }
        this.mUrl = url;
        // hasNotified forces a cache-ignoring reload before the new URL is loaded.
        if (hasNotified) {
            mWebView.reloadIgnoringCache();
        }
        if (mWebView != null) {
            UrlParamDispatcher.dispatch(XgameWebViewActivity.this, mUrl);
            mWebView.setAndLoadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Page script handles the back press only after the first load completes and only if
        // consumeBackPressInSub did not consume it. Otherwise returnDefault runs.
        if (shouldDelegateBackPressToJs()) {
            if (mWebView.isFirstLoadDone()) {
                if (!consumeBackPressInSub()) {
                    // 交给Js处理
                    mJsInterface.handleBackPressed();
                }
            } else {
                returnDefault();
            }
        } else {
            returnDefault();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the base teardown, and its destroy also removes it from
        // its parent.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected void onHideCustomView() {
        hideCustomView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    @Override
    protected boolean returnHistory() {
        // Returns true only when a step back in the WebView history was taken.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 通知Web，用户按了回退键，当web页面不处理，则由客户端处理
     * 子类可以拦截次回退键
     * @return true  子类消耗回退事件，将不会在调用H5回退回调.
     */
    public boolean consumeBackPressInSub() {
        return false;
    }

    /**
     * 生成签名
     * @param content 字符串内容
     * @return 需要子类实现
     */
    protected String genModuleSign(String content) {
        return "";
    }

    /**
     * Black overlay whose onTouchEvent returns true, so touches that no child consumes stop here
     * instead of reaching the views beneath.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
