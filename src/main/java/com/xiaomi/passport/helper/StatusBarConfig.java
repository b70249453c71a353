package com.xiaomi.passport.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes and place of the system bars, read from the platform's dimension resources.
 */
class StatusBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    StatusBarConfig(Activity activity, boolean statusBarTranslucent, boolean navBarTranslucent) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = dimension(res, "status_bar_height");
        navigationBarHeight = dimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = dimension(res, "navigation_bar_width");
        hasNavigationBar = navigationBarHeight > 0;
        navigationAtBottom = portrait || res.getConfiguration().smallestScreenWidthDp >= 600;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }
}
