package com.lanmera.xwebview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把网页的进度、标题与全屏视频交给回调
 */
public class ChromeClient extends WebChromeClient {

    public interface ChromeCallback {
        void onProgress(int newProgress);

        void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void hideCustomView();

        void setPageTitle(String title);
    }

    protected Context context;
    private final ChromeCallback callback;

    public ChromeClient(Context context, ChromeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        callback.setPageTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        callback.showCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        callback.hideCustomView();
    }
}
