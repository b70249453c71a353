/*
 * Opens an app on the TV once a readiness step arrives. For STATE_DEFAULT it sends openApp with
 * the package name, the force flag and the referrer, and the reply comes back through an
 * OpenAppCallback bound to this object.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.text.TextUtils;
import android.util.Log;

class OpenAppFlowCallback implements StepCallback {

	final AppBaseActivity activity;
	final IntegerCallback callback;
	final String packageName;
	final boolean force;
	final String referrer;

	OpenAppFlowCallback(AppBaseActivity activity, String packageName,
			IntegerCallback callback, boolean force, String referrer) {
		this.activity = activity;
		this.packageName = packageName;
		this.callback = callback;
		this.force = force;
		this.referrer = referrer;
	}

	@Override
	public void onStep(int step) {
		if (step == AppBaseActivity.STATE_DEFAULT) {
			// A null or empty package name reports STATE_QUEUED with -1 instead of sending. Steps
			// other than STATE_DEFAULT are passed to the callback as its request id.
			if (TextUtils.isEmpty(packageName)) {
				Log.i(AppBaseActivity.TAG, "packageName is null or empty");
				if (callback != null) {
					callback.onResult(AppBaseActivity.STATE_QUEUED, -1);
				}
			} else {
				activity.getUdtClientManager().getMethodInvoker().openApp(new OpenAppCallback(this),
						packageName, force, referrer);
			}
		} else if (callback != null) {
			callback.onResult(step, -1);
		}
	}

}
