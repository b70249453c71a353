/*
 * Continues a package-list request after a string result. STATE_NONE hands the callback, false and
 * the string to runInstallTask; otherwise a present callback gets STATE_PAUSED with null infos.
 */
package com.xiaomi.mitv.phone.tvassistant;

class PackageListCallback implements StringCallback {

	final AppBaseActivity activity;
	final PackageInfosCallback callback;

	PackageListCallback(AppBaseActivity activity, PackageInfosCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResult(int requestId, String result) {
		if (requestId == AppBaseActivity.STATE_NONE) {
			activity.runInstallTask(callback, false, result);
		} else if (callback != null) {
			callback.onResult(AppBaseActivity.STATE_PAUSED, null);
		}
	}

}
