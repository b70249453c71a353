/*
 * Draws coloured overlay views behind a translucent status bar and navigation bar. The constructor
 * decides whether each bar is translucent: it reads the activity theme, then the window flags. It
 * asks StatusBarConfig for bar sizes and position, and adds a hidden full-width or full-height
 * View to the decor view for each translucent bar. The setters change the visibility or colour of
 * those views. Each setter checks the same translucency flag that decided whether its view was
 * created, so it never touches a view that was not made. The static block reads a system property
 * once per class load through reflection.
 */
package com.xiaomi.passport.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTint {

    private final StatusBarConfig config;
    private boolean statusBarTranslucent;
    private boolean navBarTranslucent;

    private View statusBarView;
    private View navBarView;
    private boolean statusBarVisible;
    private boolean navBarVisible;

    // Value of the qemu.hw.mainkeys system property, null if it could not be read.
    static String mainKeysProperty;

    static {
        // The property is read only on KitKat or newer, so on older releases the field stays null.
        // Any failure in the reflective lookup or call also leaves it null instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignore) {
                mainKeysProperty = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {

        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Check for translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The returned values follow the order of this array: index 0 is the status attribute
            // and index 1 the navigation attribute. Each defaults to false if the theme does not
            // set it.
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                statusBarTranslucent = a.getBoolean(0, false);
                navBarTranslucent = a.getBoolean(1, false);
            } finally {
                // The TypedArray is recycled in finally, so it is released even if a read throws.
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            // A window flag can only turn translucency on. It never clears a value the theme
            // already set.
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                statusBarTranslucent = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                navBarTranslucent = true;
            }
        }

        // The config gets the flags before the navigation flag is narrowed below.
        config = new StatusBarConfig(activity, statusBarTranslucent, navBarTranslucent);
        // The navigation overlay is kept only when the config reports a navigation bar. A
        // translucent navigation setting on a device without one adds no view.
        navBarTranslucent &= config.hasNavigationBar();

        // The status view is added after the narrowing above, so the right margin in
        // addStatusBarView applies only when a navigation overlay really exists.
        if (statusBarTranslucent) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navBarTranslucent) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(Context context, ViewGroup parent) {

        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // A navigation bar that is not at the bottom sits on the right. The margin stops the
        // status overlay from running under it.
        if (navBarTranslucent && !config.isNavigationAtBottom()) {
            // If navigation bar is at right
            params.rightMargin = config.getNavigationBarWidth();
        }

        statusBarView.setLayoutParams(params);
        // Each overlay starts semi-transparent black and GONE, so nothing shows until
        // setStatusBarVisible or setNavBarVisible is called with true.
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);

        parent.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup parent) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar gets a full-width strip as tall as the bar. A side bar gets a full-height
        // strip as wide as the bar, pinned right.
        if (config.isNavigationAtBottom()) {
            // If navigation bar is at bottom
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            // If navigation bar is at right
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);

        parent.addView(navBarView);
    }

    /**
     * Applies one colour to both bars. Each half does nothing if its bar is not translucent.
     */
    public void setTintColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    public void setStatusBarVisible(boolean statusBarVisible) {
        // The requested state is stored even when no overlay exists. The view itself is changed
        // only when the bar is translucent, which is exactly when it was created.
        this.statusBarVisible = statusBarVisible;
        if (statusBarTranslucent) {
            statusBarView.setVisibility(statusBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarColor(int color) {
        if (statusBarTranslucent) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setNavBarVisible(boolean navBarVisible) {
        this.navBarVisible = navBarVisible;
        if (navBarTranslucent) {
            navBarView.setVisibility(navBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavBarColor(int color) {
        if (navBarTranslucent) {
            navBarView.setBackgroundColor(color);
        }
    }

}
