/*
 * Rebuilds the app list after a compare that returned true. App overviews are collected from the
 * activity's entries and loading is hidden. The list view then shows them, or, when there are
 * none, it is cleared and failure code 4 is reported.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

class RefreshListRunnable implements Runnable {
    final LocalAppCompareTask2 task;

    RefreshListRunnable(LocalAppCompareTask2 task) {
        this.task = task;
    }

    public void run() {
        Log.i("AppManageActivityV2", "refresh listview data in compare");
        List<AppInfo.AppOverview> refreshedAppOverviews;
        refreshedAppOverviews = new ArrayList<>();
        for (AppEntry entry : task.activity.appItems.values()) {
            // Null entries and entries without an overview are skipped, so a map holding only such
            // entries takes the failure path.
            if (entry != null && entry.appOverview != null)
                refreshedAppOverviews.add(entry.appOverview);
        }

        task.activity.hideLoading();

        if (refreshedAppOverviews.size() == 0) {
            task.activity.appListView.clear();
            task.activity.handleFailedResult(4);
        } else {
            task.activity.appListView.show();
            task.activity.appListView.clear();
            task.activity.appListView.setItems(refreshedAppOverviews);
        }
    }
}
