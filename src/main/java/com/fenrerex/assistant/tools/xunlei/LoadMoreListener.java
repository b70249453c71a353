/*
 * Load-more hook for the downloading list: when that list reports its load-more phase finished, it
 * calls the activity's deleteTask with the downloading list key and 0.
 */
package com.fenrerex.assistant.tools.xunlei;

import android.util.Log;
import android.widget.ListView;

import com.evlerio.phone.remotecontroller.widget.ListScrollChecker;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;

class LoadMoreListener implements ListScrollChecker {
    final XLDownloadListActivity activity;

    LoadMoreListener(XLDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAtTop(ListView listViewEx) {
        // Reads the activity's downloadingListView, not the passed list. Clearing the flag first
        // means later calls do nothing until the list sets it again; true is returned either way.
        if (((ListViewEx) activity.downloadingListView).isLoadMorePhaseFinished()) {
            Log.i("XLDownloadListActivity", "mDownloadingListView onloading more");
            ((ListViewEx) activity.downloadingListView).setLoadMorePhaseFinished(false);
            activity.deleteTask(activity.downloadingListKey, 0);
        } else {
            Log.i("XLDownloadListActivity", "mDownloadingListView not can load more");
        }
        return true;
    }
}
