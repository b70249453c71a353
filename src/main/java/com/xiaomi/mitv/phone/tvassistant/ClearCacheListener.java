/*
 * Clears an app's cache on the TV once the preceding step reports STATE_DEFAULT. It sends the
 * package name, keepData and userId through the UDT method invoker, and a ClearCacheUdtCallBack
 * reports the outcome through callback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class ClearCacheListener implements StepCallback {
	final IntegerCallback callback;
	final AppInfo.AppOverview overview;
	final AppBaseActivity activity;
	final boolean keepData;
	final String userId;

	ClearCacheListener(AppBaseActivity activity, AppInfo.AppOverview overview,
			IntegerCallback callback, boolean keepData, String userId) {
		this.activity = activity;
		this.overview = overview;
		this.callback = callback;
		this.keepData = keepData;
		this.userId = userId;
	}

	@Override
	public void onStep(int state) {
		if (state == AppBaseActivity.STATE_DEFAULT) {
			// A missing overview or an empty package name is reported as STATE_QUEUED with -1, and
			// no request is sent.
			if (overview != null && !TextUtils.isEmpty(overview.getPackageName())) {
				activity.getUdtClientManager().getMethodInvoker().clearAppCache(new ClearCacheUdtCallBack(this),
						overview.getPackageName(), keepData, userId);
			} else {
				Log.i(AppBaseActivity.TAG, "packageName is null or empty");
				callback.onResult(AppBaseActivity.STATE_QUEUED, -1);
			}
		} else {
			// Any other state is passed on unchanged, with -1 as the second value.
			if (callback != null) {
				callback.onResult(state, -1);
			}
		}
	}
}
