/*
 * Forwards WebView loading and chrome events to an AbstractWebViewActivity held only through a
 * WeakReference, so this callback does not keep the activity reachable. Each method first fetches
 * the activity through getActivity and drops the event when it is gone. This covers both the
 * no-arg constructor, which sets no reference, and an activity that has already been collected.
 */
package com.lanmera.xwebview;

import android.view.View;
import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public class WeakWebViewCallback<T extends AbstractWebViewActivity> implements WebViewCallback<T> {

    /**
     * Stays null when the no-arg constructor is used, in which case every event is ignored until a
     * subclass assigns it.
     */
    protected WeakReference<T> activityRef;

    public WeakWebViewCallback() {
    }

    public WeakWebViewCallback(T activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onLoadStart(String url) {
        T activity = getActivity();
        if (activity != null) {
            activity.onLoadStart(url);
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        T activity = getActivity();
        if (activity != null) {
            activity.onLoadProgress(progress);
        }
    }

    @Override
    public void onLoadSuccess(String url) {
        T activity = getActivity();
        if (activity != null) {
            activity.onLoadSuccess(url);
        }
    }

    @Override
    public boolean onInterceptLoadUrl(String url) {
        T activity = getActivity();
        if (activity != null) {
            return activity.onInterceptLoadUrl(url);
        }
        // With no activity the URL is reported as not intercepted.
        return false;
    }

    @Override
    public void onTitleReceived(String title) {
        T activity = getActivity();
        if (activity != null) {
            // Passes 1 as the second argument, whereas WebActivityCallback.setPageTitle passes 3
            // for titles set from the bridge.
            activity.setPageTitle(title, 1);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        T activity = getActivity();
        if (activity != null) {
            activity.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        T activity = getActivity();
        if (activity != null) {
            activity.onHideCustomView();
        }
    }

    /**
     * Returns null both when no reference was set and when the referent has been cleared, so
     * callers must check the result.
     */
    public T getActivity() {
        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }
}
