/*
 * Runnable that applies an app's install result to the activity. It first updates the activity's
 * data for the given overview, then scans the list view's current child views for rows showing an
 * app with the same title and refreshes their install status. Only views currently attached to the
 * list are scanned.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

class AppOverviewUpdateTask implements Runnable {
	
    final ApkFilesListBaseActivity activity;

    final AppOverview overview;
    final boolean installSucceed;

    AppOverviewUpdateTask(final ApkFilesListBaseActivity activity, final AppOverview overview, final boolean installSucceed) {
    	this.activity = activity;
        this.overview = overview;
        this.installSucceed = installSucceed;
    }

    @Override
    public void run() {
        // A missing overview or title leaves nothing to match, so the task does nothing.
        if (overview == null || overview.getTitle() == null) {
            return;
        }

        activity.updateDataInstallSucceedStatus(installSucceed, overview);

        if (activity.getAppListView() != null) {
            ListViewEx listView = activity.getAppListView().getListView();
            if (listView != null) {
                for (int i = 0, count = listView.getChildCount(); i < count; ++i) {
                    View itemView = listView.getChildAt(i);
                    if (itemView instanceof AppListItemView) {
                        AppListItemView appListItemView = (AppListItemView) itemView;
                        AppOverview curAppInfo = appListItemView.getData();
                        // Rows match by title ignoring case, so 'Game' and 'game' both get
                        // updated; rows with no data or no title are skipped.
                        if (curAppInfo != null && curAppInfo.getTitle() != null
                                && curAppInfo.getTitle().equalsIgnoreCase(overview.getTitle())) {
                            activity.updateInstallSucceedStatus(installSucceed, appListItemView);
                        }
                    }
                }
            }
        }
    }

}
