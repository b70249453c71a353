/*
 * Runs the install once a readiness step arrives. For STATE_DEFAULT it asks the method invoker to
 * install the app store app, passing the overview's file size as a string, the force flag, the
 * referrer and a timeout of 120000. The reply comes back through an InstallAppCallback bound to
 * this object.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class InstallFlowCallback implements StepCallback {

	final AppBaseActivity activity;
	final AppInfo.AppOverview overview;
	final ProgressCallback2 callback;
	final boolean force;
	final String referrer;

	InstallFlowCallback(AppBaseActivity activity,
			AppInfo.AppOverview overview, ProgressCallback2 callback,
			boolean force, String referrer) {
		this.activity = activity;
		this.overview = overview;
		this.callback = callback;
		this.force = force;
		this.referrer = referrer;
	}

	@Override
	public void onStep(int step) {
		if (step == AppBaseActivity.STATE_DEFAULT) {
			// A null overview fails with STATE_FAILED and -1. Any step other than STATE_DEFAULT is
			// passed to the callback unchanged as its request id.
			if (overview == null) {
				Log.i(AppBaseActivity.TAG, "appOverview is null");
				if (callback != null) {
					callback.onResult(AppBaseActivity.STATE_FAILED, -1);
				}
			} else {
				activity.getUdtClientManager().getMethodInvoker().installAppstoreApp(new InstallAppCallback(this),
						String.valueOf(overview.getFileSize()), force, referrer,
						120000);
			}
		} else if (callback != null) {
			callback.onResult(step, -1);
		}
	}

}
