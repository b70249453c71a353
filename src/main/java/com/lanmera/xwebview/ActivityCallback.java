/*
 * Forwards page-control requests (toolbar style, status bar, header, title, back handling,
 * refresh-on-resume) to a web-view activity held by a strong reference. Each method first asks
 * ActivityChecker whether that activity is still available and does nothing otherwise.
 * clearActivity drops the reference so this object no longer keeps the activity reachable.
 */
package com.lanmera.xwebview;

import app.statusbar.StatusBarHelper;
import app.utils.ActivityChecker;
import app.util2.ScreenUtils;

public class ActivityCallback<T extends AbstractWebViewActivity> implements ActivityControl {

    protected T activity;

    public ActivityCallback() {
        // empty.
    }

    public ActivityCallback(T activity) {
        this.activity = activity;
    }

    @Override
    public void setToolBarStyle(boolean darkBg) {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)) {
            // Maps the flag to the activity's style code: a dark background gives 0 and a light
            // one gives 1.
            if (darkBg) {
                activity.setToolBarStyle(0);
            } else {
                activity.setToolBarStyle(1);
            }

        }
    }

    @Override
    public void setStatusBarDark(final boolean isDark) {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)) {
            StatusBarHelper.applyLightStatusBar(activity, isDark);
        }
    }

    @Override
    public void setFitSystemWindow(boolean fitSystemWindow) {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)) {
            activity.setFitSystemWindow(fitSystemWindow);
        }
    }

    @Override
    public void setHeaderStyle(HeaderStyle headerStyle) {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)) {
            activity.setHeaderStyle(headerStyle);
        }
    }

    @Override
    public void notifyH5Back() {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)) {
            activity.onH5BackEvent();
        }
    }

    @Override
    public int getStatusBarHeight() {
        T activity = getActivity();
        if (ActivityChecker.isAvailable(activity)){
            return ScreenUtils.getStatusBarHeight(activity.getApplicationContext());
        }
        return 0;
    }

    @Override
    public void setRefreshOnResume(boolean refresh) {
        T activity = getActivity();
        if(ActivityChecker.isAvailable(activity)){
            activity.setRefreshOnResume(refresh);
        }

    }

    @Override
    public void setDelegateBackEvent(boolean delegate) {
        T activity = getActivity();
        if(ActivityChecker.isAvailable(activity)){
            activity.setDelegateBackEvent(delegate);
        }
    }

    @Override
    public void setPageTitle(String title) {
        T activity = getActivity();
        if(ActivityChecker.isAvailable(activity)){
            // Tags the title with TITLE_SRC_JS as its source.
            activity.setPageTitle(title, AbstractWebViewActivity.TITLE_SRC_JS);
        }

    }

    public T getActivity() {
        return activity;
    }

    /**
     * Dropping the reference lets the activity be collected even if this callback outlives it.
     */
    protected void clearActivity() {
        if (this.activity != null) {
            this.activity = null;
        }
    }
}
