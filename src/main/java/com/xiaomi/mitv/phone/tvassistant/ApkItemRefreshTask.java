/*
 * Updates one app's rows in the activity's list. It first passes the updated flag and the overview
 * to access$400. It then scans the list view's current child views and calls access$600 on each
 * AppItemView whose overview title matches, ignoring case.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo$AppOverview;

final class ApkItemRefreshTask implements Runnable {
    final ApkFilesListBaseActivity activity;

    private final AppInfo$AppOverview overview;
    private final boolean updated;

    public ApkItemRefreshTask(ApkFilesListBaseActivity a, AppInfo$AppOverview over, boolean update) {
        activity = a;
        overview = over;
        updated = update;
    }

    @Override
    public final void run() {

        // Without a title there is nothing to match rows against, so the whole task is skipped,
        // including the access$400 call.
        if (overview != null && overview.getTitle() != null) {
            ApkFilesListBaseActivity.access$400(activity, updated,
                    overview);
            if(activity.getAppListView()==null)
            {
                return;
            }
            ListViewEx mListView = activity.getAppListView().getListView();
            if (mListView == null) {
                return;
            }
            // getChildCount counts only the child views the ListView currently holds, so rows
            // scrolled out of sight are left alone. There is no break after a match, so rows that
            // share a title all get updated.
            int i = 0, size = mListView.getChildCount();
            while (true) {
                if (i >= size) {
                    break;
                }

                View v = mListView.getChildAt(i);
                if (v instanceof AppItemView) {
                    AppItemView itemView = (AppItemView) v;
                    AppInfo$AppOverview info = itemView
                            .getAppOverview();
                    if (info != null && info.getTitle() != null && info.getTitle().equalsIgnoreCase(overview.getTitle())) {
                        ApkFilesListBaseActivity.access$600(updated,
                                itemView);
                        }
                    }
                i++;
            }
        }
    }
}
