/*
 * Continues an update-or-install of one overview after a string result. STATE_NONE passes the
 * overview, the progress callback, a false flag and the string to runUpdateOrInstall; any other id
 * reports STATE_PAUSED with -1 to a present callback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class OverviewLaunchCallback implements StringCallback {

	final AppBaseActivity activity;
	final AppInfo.AppOverview overview;
	final ProgressCallback2 callback;

	OverviewLaunchCallback(AppBaseActivity activity,
			AppInfo.AppOverview overview, ProgressCallback2 callback) {
		this.activity = activity;
		this.overview = overview;
		this.callback = callback;
	}

	@Override
	public void onResult(int requestId, String result) {
		if (requestId == AppBaseActivity.STATE_NONE) {
			activity.runUpdateOrInstall(overview, callback, false, result);
		} else if (callback != null) {
			callback.onResult(AppBaseActivity.STATE_PAUSED, -1);
		}
	}

}
