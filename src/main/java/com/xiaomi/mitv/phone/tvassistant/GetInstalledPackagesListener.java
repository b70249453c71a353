/*
 * Requests the TV's installed packages once the preceding step reports STATE_DEFAULT, passing
 * forceRefresh, filter and a NonsystemAppCallback to the UDT method invoker.
 */
package com.xiaomi.mitv.phone.tvassistant;

class GetInstalledPackagesListener implements StepCallback {
	final PackageInfosCallback callback;
	final AppBaseActivity activity;
	final boolean forceRefresh;
	final String filter;

	GetInstalledPackagesListener(AppBaseActivity activity,
			PackageInfosCallback callback, boolean forceRefresh, String filter) {
		this.activity = activity;
		this.callback = callback;
		this.forceRefresh = forceRefresh;
		this.filter = filter;
	}

	@Override
	public void onStep(int state) {
		if (state == AppBaseActivity.STATE_DEFAULT) {
			String[] filters = { "system" };
			activity.getUdtClientManager().getMethodInvoker()
					.getInstalledPackages(new NonsystemAppCallback(this),
							forceRefresh, filter, 30 * 1000);
		} else {
			// Other states reach the callback with null in place of results.
			if (callback != null) {
				callback.onResult(state, null);
			}
		}
	}
}
