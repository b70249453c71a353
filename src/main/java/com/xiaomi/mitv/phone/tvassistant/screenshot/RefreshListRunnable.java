/*
 * Reloads fileInfoList, clears all selections, notifies the adapter, then updates the operation
 * bar. The reload runs first so the adapter and the bar work from the new list.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class RefreshListRunnable
        implements Runnable {

    final ScreenShotListActivity activity;

    RefreshListRunnable(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void run() {
        activity.loadFileInfoList();
        activity.clearSelections();
        activity.listAdapter.notifyDataSetChanged();
        activity.updateOperationBar();
    }
}
