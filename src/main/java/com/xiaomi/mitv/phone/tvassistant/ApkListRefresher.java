/*
 * Runnable that logs, then asks the compare task's activity to reload its app list data; it does
 * nothing when that list view is absent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.Logger;

class ApkListRefresher implements Runnable {

    final LocalAppCompareTask compareTask;

    ApkListRefresher(LocalAppCompareTask localAppCompareTask) {
        this.compareTask = localAppCompareTask;
    }

    @Override
    public void run() {
        Logger.log(ApkFilesListBaseActivity.TAG2, "refresh listview data in compare");
        if (this.compareTask.activity.getAppListView() != null) {
            this.compareTask.activity.getAppListView().refreshData();
        }
    }
}
