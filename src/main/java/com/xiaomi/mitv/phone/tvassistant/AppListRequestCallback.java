/*
 * Handles the reply to one page of the category app list. It clears the helper's loading flag and
 * parses the JSON string under key result into an OverviewPage. It then updates the paging state
 * and the list view's load-more switch before passing the page's overviews to the activity. A
 * failed request or a failed parse shows result code 3 on page 1 and code 2 on later pages.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.OverviewPage;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

class AppListRequestCallback implements Callback {

	final int pageNo;
	final AppCategoryListActivity activity;

	AppListRequestCallback(AppCategoryListActivity activity, int pageNo) {
		this.activity = activity;
		this.pageNo = pageNo;
	}

	@Override
	public void onSuccess(Bundle result) {
		Log.i("AppCategoryListActivity", "requestAppResult onSuccess.");
		if (activity.getAppListHelper() != null) {
			activity.getAppListHelper().setLoading(false);
		}

		String apps = result.getString("result");
		OverviewPage overviewPage = AppJsonParser
				.parseAppListResult(apps);
		if (overviewPage != null) {
			// Only the first page hides the loading view and sets the total that the page tracker
			// uses. A total of 0 shows result code 1, but the empty page is still delivered below.
			if (pageNo == 1) {
				activity.hideLoading();
				Log.i("AppCategoryListActivity",
						"total : " + overviewPage.getCount());
				activity.getAppListHelper().setTotal(
						overviewPage.getCount());
				if (overviewPage.getCount() == 0) {
					activity.showFailedResult(1);
				}
			}
			// Recording the page before asking hasNextPage matters, because hasNextPage compares
			// this page number with the page count set from the total.
			activity.getAppListHelper().setCurrentPage(pageNo);
			if (activity.getAppListHelper().hasNextPage()) {
				activity.listView.setCanLoadMore(true);
			} else {
				activity.listView.setCanLoadMore(false);
			}
			activity.onAppOverviewsLoaded(overviewPage.getOverviews());
		} else {
			if (pageNo == 1) {
				activity.hideLoading();
				activity.showFailedResult(3);
			} else {
				activity.showFailedResult(2);
			}
		}
	}

	@Override
	public void onError(String msg) {
		Log.i("AppCategoryListActivity", "requestAppResult failed : " + msg);
		if (activity.getAppListHelper() != null) {
			activity.getAppListHelper().setLoading(false);
		}
		if (pageNo == 1) {
			activity.hideLoading();
			activity.showFailedResult(3);
		} else {
			activity.showFailedResult(2);
		}
	}

}
