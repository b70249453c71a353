/*
 * Stand-in for the ImmersionBar library (the served release is androidx-only and this app builds
 * on the support library): hides the chosen system bars of an activity through system UI flags.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;

public class ImmersionBar {
    private final Activity mActivity;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public void init() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        switch (mBarHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
