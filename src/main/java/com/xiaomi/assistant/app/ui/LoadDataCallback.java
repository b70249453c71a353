/*
 * Handles one page of the app search response: it appends the returned apps to the adapter, hides
 * the result view, records the total count, advances the page and turns load-more on or off.
 * Whether or not the request succeeded, it then marks loading as finished. For the first page or
 * an empty list, it also hides the loading indicator and shows the no-content result when there is
 * nothing to list.
 */
package com.xiaomi.assistant.app.ui;

import android.util.Log;
import android.view.View;

import com.xiaomi.assistant.app.model.AppBriefInfoEntity;
import com.xiaomi.assistant.app.model.AppInfoWrapper;
import com.xiaomi.assistant.app.model.AppSearchResult;
import com.xiaomi.mitv.http.Callback;
import com.xiaomi.mitv.http.Result;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadStatus;

import java.util.List;

class LoadDataCallback implements Callback<Result<AppSearchResult>> {

	final AppListActivity activity;
	/**
	 * Page this request was made for; page 1 is treated as the initial load.
	 */
	final int requestedPage;

	LoadDataCallback(AppListActivity activity, int page) {
		this.activity = activity;
		requestedPage = page;
	}

	@Override
	public void onResult(Result<AppSearchResult> msg) {

		if (msg != null && msg.isSuccess()) {
			AppSearchResult result = msg.getData();

			List<AppBriefInfoEntity> items = null;
			if (result != null) {
				items = result.getApps();
			}

			if (items != null) {
				Log.d("AppListActivity", "get data :" + items.size()
						+ ",total:" + result.getCount());

				for (AppBriefInfoEntity item : items) {
					activity.adapter.addItem(new AppInfoWrapper(item));
				}

				activity.adapter.notifyDataSetChanged();

				activity.resultView.setVisibility(View.GONE);

				activity.setPageCount(result.getCount());
			}

			// The page advances on any successful response, even one without an app list.
			activity.incrementPage();
			if (activity.hasNextPage()) {
				activity.listView.setCanLoadMore(true);
			} else {
				activity.listView.setCanLoadMore(false);
			}
		} else {
			Log.d("AppListActivity", "net response:"
					+ (msg != null ? msg.getResultCode() : null));

		}

		activity.setLoadFinishedFlag(true);

		// This block also runs after a failed response, so a failed first page still clears the
		// loading view; no-content shows when the total count is 0 or no item was added.
		if (requestedPage == 1 || activity.adapter.items.size()==0) {
			activity.resultView.hideLoading();

			if (activity.getPageCount() == 0 || activity.adapter.items.size()==0) {
				activity.resultView.showResult(LoadStatus.NOSEARCHCONTENT, "",
						"搜索其它资源");
			}
		}

	}
}
