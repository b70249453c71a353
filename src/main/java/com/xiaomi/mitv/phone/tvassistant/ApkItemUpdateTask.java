/*
 * Finds the list row whose app author equals the given overview's author, ignoring case, and
 * passes that AppItemView to access$500. setOverview must be called before the task runs, or run
 * returns without doing anything.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo$AppOverview;

final class ApkItemUpdateTask implements Runnable {
    private AppInfo$AppOverview overview;
    final ApkFilesListBaseActivity activity;

    ApkItemUpdateTask(ApkFilesListBaseActivity a)
    {
        activity = a;
    }

    public final void setOverview(AppInfo$AppOverview overview) {
        this.overview = overview;
    }

    @Override
    public final void run() {
        // A null overview also covers the case where setOverview was never called.
        if (overview == null || overview.getAuthor() == null) {
            return;
        }
        if(activity.getAppListView()==null)
        {
            return;
        }
        ListViewEx mListView = activity.getAppListView().getListView();
        if (mListView == null) {
            return;
        }
        int i = 0, size = mListView.getChildCount();
        while (true) {
            if (i >= size) {
                break;
            }

            View v = mListView.getChildAt(i);
            if (v instanceof AppItemView) {
                AppItemView itemView = (AppItemView) v;
                AppInfo$AppOverview info = itemView.getAppOverview();
                if (info != null && info.getAuthor() != null && info.getAuthor().equalsIgnoreCase(overview.getAuthor())) {
                    ApkFilesListBaseActivity.access$500(itemView);
                    // Stops at the first match, so if two rows share an author, only the one with
                    // the lower child index is passed on.
                    break;
                }
            }
            i++;
        }
    }
}
