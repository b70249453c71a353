/*
 * Task that tells the list activity's adapter its data changed, so the grid rebuilds its rows from
 * fileInfoList.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

class ListRefreshRunnable
        implements Runnable {

    final ScreenShotListActivity activity;

    ListRefreshRunnable(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void run() {
        activity.listAdapter.notifyDataSetChanged();
    }
}
