/*
 * Retries the app list when the load-result widget reports FAILED or NONETWORK: it resets the list
 * view's load-more state and calls setupAppListView again. Other states are only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultType;

class LoadStateRetryListener implements LoadResultListener {

	final AppCategoryListActivity activity;

	LoadStateRetryListener(AppCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LoadResultType status) {
		Log.d("AppCategoryListActivity", "type:" + status.name());
		if (status == LoadResultType.FAILED || status == LoadResultType.NONETWORK) {
			activity.listView.resetLoadMore();
			activity.setupAppListView();
		}
	}

}
