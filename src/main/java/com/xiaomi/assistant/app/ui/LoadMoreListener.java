/*
 * Starts the next page fetch when the list asks for more, but only if the activity reports another
 * page and a finished previous load. Otherwise it just logs both flags.
 */
package com.xiaomi.assistant.app.ui;

import android.util.Log;
import android.widget.ListView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;

class LoadMoreListener implements ListViewEx.OnLoadMoreListener {
	final AppListActivity activity;
	LoadMoreListener(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLoadMore(ListView listView) {
		if (activity.hasNextPage() && activity.isLoadFinished()) {
			Log.d("AppListActivity", "request more");
			activity.loadNextPage();
		} else {
			Log.d("AppListActivity", "has next:" + activity.hasNextPage()
					+ ",last finish:" + activity.isLoadFinished());
		}
		return false;
	}
}
