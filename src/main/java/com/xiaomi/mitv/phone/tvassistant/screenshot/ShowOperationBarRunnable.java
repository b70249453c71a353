/*
 * Hides the bottom floating bar first, then shows operationBottomBar anchored on the window's
 * decor view. operationBottomBar must already be set when this task runs.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

class ShowOperationBarRunnable
        implements Runnable {

    final ScreenShotListActivity activity;

    ShowOperationBarRunnable(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void run() {
        activity.hideBottomFloatingBar();
        Log.i("ScreenShotListActivity", "startOperationBottomBar hideBottomFloatingBar mOperationBottomBar.show");
        activity.operationBottomBar.show(activity.activity.getWindow().getDecorView());
    }
}
