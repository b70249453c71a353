/*
 * Implements ActivityBridge by relaying each request to a strongly held AbstractWebViewActivity. A
 * call goes through only when ActivityUtils2.isActivityAlive accepts it. Most methods delegate
 * directly. The status bar calls go to ScreenUtils and StatusBarUtils instead, and the toolbar
 * flag is turned into an integer style. The reference lasts until clearActivity runs.
 */
package com.lanmera.xwebview;

import app.util2.ScreenUtils;
import com.lanmera.baseutil.activity.ActivityUtils2;
import com.lanmera.baseutil.ui.StatusBarUtils;

/**
 * 用于向Activity回调
 */
@SuppressWarnings("all")
public class WebActivityCallback<T extends AbstractWebViewActivity> implements ActivityBridge {
    /**
     * Strong reference, unlike WeakWebViewCallback. It is null with the no-arg constructor and
     * after clearActivity.
     */
    protected T activity;

    public WebActivityCallback(T activity) {
        this.activity = activity;
    }

    public WebActivityCallback() {
    }

    @Override
    public void setPageTitle(String value) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            // Passes 3 as the second argument, where WeakWebViewCallback.onTitleReceived passes 1.
            activity.setPageTitle(value, 3);
        }
    }

    @Override
    public void onH5BackEvent() {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            activity.onH5BackEvent();
        }
    }

    @Override
    public void setHeaderStyle(HeaderStyle headerStyle) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            activity.setHeaderStyle(headerStyle);
        }
    }

    /**
     * Releases the strong reference so this callback no longer keeps the activity reachable.
     * Afterwards the forwarding methods pass null to isActivityAlive.
     */
    protected void clearActivity() {
        if (null != activity) {
            activity = null;
        }
    }

    /**
     * Every forwarding method reads the activity through this getter rather than the field, so a
     * subclass overriding it changes where all calls go.
     */
    public T getActivity() {
        return activity;
    }

    @Override
    public void setFitSystemWindow(boolean enable) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            activity.setFitSystemWindow(enable);
        }
    }

    @Override
    public void setDelegateBackEvent(boolean enable) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            activity.setDelegateBackEvent(enable);
        }
    }

    @Override
    public int getStatusBarHeight() {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            return ScreenUtils.getStatusBarHeight(activity.getApplicationContext());
        }
        // Without a live activity the height reported is 0, which callers cannot tell apart from a
        // measured zero.
        return 0;
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            StatusBarUtils.setStatusBarVisible(activity, visible);
        }
    }

    @Override
    public void setRefreshOnResume(boolean enable) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            activity.setRefreshOnResume(enable);
        }
    }

    @Override
    public void setToolBarStyle(boolean isDark) {
        T activity = getActivity();
        if (ActivityUtils2.isActivityAlive(activity)) {
            // The boolean maps inversely to an int style: isDark true calls setToolBarStyle(0),
            // and false calls setToolBarStyle(1).
            if(isDark){
                activity.setToolBarStyle(0);
            }else {
                activity.setToolBarStyle(1);
            }
        }
    }
}
