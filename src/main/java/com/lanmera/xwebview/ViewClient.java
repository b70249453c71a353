package com.lanmera.xwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util2.StringUtils;

/**
 * 把网页的加载开始、完成和跳转交给回调；非 http 链接交给系统打开
 */
public class ViewClient extends WebViewClient {

    public interface ViewCallback {
        void onLoadStart(String url);

        void onLoadSuccess(String url);

        boolean interceptLoadUrl(String url);
    }

    private Activity activity;
    private final ViewCallback callback;
    private boolean ignoreCache;

    public ViewClient(Activity activity, ViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下一次加载不使用缓存
     */
    public void reloadIgnoringCache(boolean ignore) {
        this.ignoreCache = ignore;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        view.getSettings().setCacheMode(ignoreCache ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        ignoreCache = false;
        callback.onLoadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onLoadSuccess(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (callback.interceptLoadUrl(url)) {
            return true;
        }
        if (StringUtils.isHttpUrl(url) || activity == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
        return true;
    }
}
