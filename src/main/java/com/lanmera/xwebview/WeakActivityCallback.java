/*
 * Relays WebView events (progress, load start and success, fullscreen custom views, URL
 * interception, titles) to an AbstractWebViewActivity held only through a WeakReference, so the
 * WebView's callback does not keep the activity alive. Every method first resolves the reference
 * and does nothing once the activity has been collected.
 */
package com.lanmera.xwebview;

import android.view.View;
import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

public class WeakActivityCallback<T extends AbstractWebViewActivity> implements WebViewCallback<T> {

    protected WeakReference<T> activityRef;

    public WeakActivityCallback(T activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onProgress(int newProgress) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            activity.onLoadProgress(newProgress);
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            activity.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onLoadStart(String url) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            activity.onLoadStart(url);
        }
    }

    @Override
    public void onLoadSuccess(String url) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            activity.onLoadSuccess(url);
        }
    }

    @Override
    public void hideCustomView() {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            activity.onHideCustomView();
        }
    }

    @Override
    public boolean interceptLoadUrl(String url) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            // With no activity left it returns false, reporting the URL as not intercepted.
            return activity.onInterceptLoadUrl(url);
        }
        return false;
    }

    @Override
    public void setPageTitle(String title) {
        AbstractWebViewActivity activity = getActivity();
        if (activity != null) {
            // Passes a fixed title source of 1 along with the title.
            activity.setPageTitle(title, 1);
        }
    }

    public T getActivity() {
        // Handles both a null reference and a referent that has already been cleared.
        return activityRef != null ? activityRef.get() : null;
    }
}
