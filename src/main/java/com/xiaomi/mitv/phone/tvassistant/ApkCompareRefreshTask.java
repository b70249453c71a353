/*
 * Refreshes the activity's app list view after a comparison reports a change, and does nothing
 * when the activity has no list view yet.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.Logger;

final class ApkCompareRefreshTask implements Runnable {
    /**
     * Kept only to reach the owning activity through task.activity.
     */
    final ApkCompareTask task;

    ApkCompareRefreshTask(ApkCompareTask t) {
        task = t;
    }

    @Override
    public final void run() {
        Logger.info(ApkFilesListBaseActivity.TAG2,
                "refresh listview data in compare");

        if(task.activity.getAppListView()==null)
        {
            return;
        }
        task.activity.getAppListView().refresh();
    }

}
