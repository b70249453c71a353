/*
 * Continues an open-app request by package name. On STATE_NONE it calls runOpenApp with the string
 * result and a false flag; otherwise a present callback gets STATE_PAUSED with -1.
 */
package com.xiaomi.mitv.phone.tvassistant;

class NamedAppCallback implements StringCallback {

	final AppBaseActivity activity;
	final IntegerCallback callback;
	final String packageName;

	NamedAppCallback(AppBaseActivity activity, IntegerCallback callback,
			String packageName) {
		this.activity = activity;
		this.callback = callback;
		this.packageName = packageName;
	}

	@Override
	public void onResult(int requestId, String result) {
		if (requestId == AppBaseActivity.STATE_NONE) {
			activity.runOpenApp(callback, packageName, false, result);
		} else if (callback != null) {
			callback.onResult(AppBaseActivity.STATE_PAUSED, -1);
		}
	}

}
