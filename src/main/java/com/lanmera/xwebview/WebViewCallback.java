/*
 * Lists the page events XgameWebView relays to its host: progress, load start and success, custom
 * view show and hide, URL interception and title changes.
 */
package com.lanmera.xwebview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 网页相关回调
 */
public interface WebViewCallback<T extends Activity> {

    void onProgress(int newProgress);

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onLoadStart(String url);

    /**
     * 加载成功
     */
    void onLoadSuccess(String url);

    void hideCustomView();

    boolean interceptLoadUrl(String url);

    void setPageTitle(String title);
}
