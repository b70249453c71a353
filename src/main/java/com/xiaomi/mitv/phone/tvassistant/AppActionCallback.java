/*
 * Bridges a string result into the overview flow: when the request id equals STATE_NONE and an
 * overview is present, the string goes to the activity's runOverviewCallback; otherwise a present
 * integer callback gets STATE_PAUSED with -1.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppActionCallback implements StringCallback {

	final AppBaseActivity activity;
	final AppInfo.AppOverview overview;
	final IntegerCallback callback;

	AppActionCallback(AppBaseActivity activity,
			AppInfo.AppOverview overview, IntegerCallback callback) {
		this.activity = activity;
		this.overview = overview;
		this.callback = callback;
	}

	@Override
	public void onResult(int requestId, String result) {
		if (requestId == AppBaseActivity.STATE_NONE && overview != null) {
			activity.runOverviewCallback(callback, overview, false, result);
		} else if (callback != null) {
			callback.onResult(AppBaseActivity.STATE_PAUSED, -1);
		}
	}

}
