/*
 * Continues a detail-page operation after a string result. STATE_NONE calls runDetailCallback with
 * the callback, the overview, false and the string; any other id reports STATE_PAUSED with -1 to a
 * present callback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class OverviewOperationCallback implements StringCallback {

	final AppBaseActivity activity;
	final AppInfo.AppOverview overview;
	final IntegerCallback callback;

	OverviewOperationCallback(AppBaseActivity activity,
			IntegerCallback callback,
			AppInfo.AppOverview overview) {
		this.activity = activity;
		this.callback = callback;
		this.overview = overview;
	}

	@Override
	public void onResult(int requestId, String result) {
		if (requestId == AppBaseActivity.STATE_NONE) {
			activity.runDetailCallback(callback, overview, false, result);
		} else if (callback != null) {
			callback.onResult(AppBaseActivity.STATE_PAUSED, -1);
		}
	}

}
