/*
 * Reports the outcome of an app open request. It logs the package name, request id and result, and
 * shows a formatted failure toast naming the package whenever the result differs from
 * STATE_DEFAULT.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppOpenResultCallback implements IntegerCallback {

	final AppInfo.AppOverview overview;
	final AppBaseActivity activity;

	AppOpenResultCallback(AppBaseActivity activity,
			AppInfo.AppOverview overview) {
		this.activity = activity;
		this.overview = overview;
	}

	@Override
	public void onResult(int requestId, Integer result) {
		Log.d(AppBaseActivity.TAG, "on result,name:" + overview.getPackageName() + ",code:"
				+ requestId + ",result:" + result);
		if (result != AppBaseActivity.STATE_DEFAULT) {
			String text = String.format(
					activity.getString(R.string.app_open_failed),
					overview.getPackageName());
			activity.showToast(text);
		}
	}
}
