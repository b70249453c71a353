/*
 * Reloads fileInfoList, then updates the operation bar, without clearing selections or notifying
 * the adapter as RefreshListRunnable does.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class UpdateBottomBarRunnable
        implements Runnable {

    final ScreenShotListActivity activity;

    UpdateBottomBarRunnable(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void run() {
        activity.loadFileInfoList();
        activity.updateOperationBar();
    }
}
