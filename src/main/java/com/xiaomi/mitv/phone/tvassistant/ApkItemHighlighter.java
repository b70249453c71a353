/*
 * Scans the list rows now on screen for the first one whose app category matches the stored
 * overview's category, ignoring case, and hands that row to the activity to highlight. setOverview
 * must be called before run, which reads the overview and the activity's list view.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

class ApkItemHighlighter implements Runnable {

    final ApkFilesListBaseActivity activity;

    private AppOverview overview;

    ApkItemHighlighter(ApkFilesListBaseActivity apkFilesListBaseActivity) {
        this.activity = apkFilesListBaseActivity;
    }

    public void setOverview(AppOverview appOverview) {
        this.overview = appOverview;
    }

    @Override
    public void run() {
        // Nothing happens if no overview was set, if it has no category, or if the activity has no
        // list view yet.
        if (this.overview != null && this.overview.getCategory() != null && this.activity.getAppListView() != null) {
            ListViewEx listView = this.activity.getAppListView().getListView();
            if (listView != null) {
                View childAt;
                AppListItemView appListItemView;
                AppOverview data;
                // Only child views that exist now are checked, so a matching item scrolled out of
                // view is not found and nothing is highlighted.
                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    childAt = listView.getChildAt(i);
                    if (childAt instanceof AppListItemView) {
                        appListItemView = (AppListItemView) childAt;
                        data = appListItemView.getData();
                        if (data != null && data.getCategory() != null && data.getCategory().equalsIgnoreCase(this.overview.getCategory())) {
                            this.activity.onItemHighlighting(appListItemView);
                            // Stops at the first match, so each run highlights at most one row.
                            return;
                        }
                    }
                }
            }
        }
    }
}
