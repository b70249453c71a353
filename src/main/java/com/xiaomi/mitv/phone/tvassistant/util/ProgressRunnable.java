/*
 * Applies one progress report, as a posted task, to every install entry tracked by the manager.
 * Entries are checked in order: null or unbound ones are skipped, stale or destroyed ones are
 * removed from installParams, and those for another app are skipped. Each matching entry gets its
 * progress bar and display status updated.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import java.util.Iterator;

class ProgressRunnable implements Runnable {

	final InstallCallback callback;
	/**
	 * Holds the resultCode passed to onProgress; here it is only logged.
	 */
	final int type;
	final int cur;
	final int total;

	ProgressRunnable(InstallCallback installCallback, int type, int cur, int total) {
		this.callback = installCallback;
		this.type = type;
		this.cur = cur;
		this.total = total;
	}

	@Override
	public void run() {
		Log.v("AppInstallManager", "onProgressResult,installsize:" + callback.manager.installParams.size() + ",code:" + type + ",progress:" + cur + ",total:" + total);
		Iterator<InstallParam> iterator;
		if (callback.manager.installParams.size() > 0) {

			iterator = callback.manager.installParams.iterator();

			while (iterator.hasNext()) {
				InstallParam param = iterator.next();
				// Entries skipped here stay in the collection; only the two checks below remove
				// them.
				if (param == null || param.getOverview() == null || param.getWidget() == null) {
					continue;
				}
				Log.v("AppInstallManager", "onProgressResult: " + param);
				if (!param.isAppIdValid()) {
					iterator.remove();
					Log.d("AppInstallManager", "appid not valid,remove");
					continue;
				}
				if (param.isDestroyed()) {
					iterator.remove();
					Log.d("AppInstallManager", "param is destroyed,remove");
					continue;
				}
				if (param.getAppId().longValue() != callback.appId.longValue()) {
					Log.d("AppInstallManager", "param appid not match,quit");
					continue;
				}
				if (param.getWidget() != null) {
					// A report with a total of 0 or less changes nothing.
					if (total > 0) {
						if (param.getWidget().getProgressView().getMax() <= 0) {
							// Max is set once, to 120% of total: a total of 100 gives a max of
							// 120, so a finished download fills the bar to 100 of 120.
							param.getWidget().getProgressView().setMax((int) (total + 0.2 * total));
							Log.v("AppInstallManager", "set total:" + param.getWidget().getProgressView().getMax());
						}
						param.getWidget().getProgressView().setProgress(cur);
						// Reaching total sets level and display status to 6; anything short of it
						// sets both to 3.
						if (cur == total) {
							param.getOverview().setLevel(6);
							param.getWidget().setDisplayStatus(6);

						} else {
							param.getWidget().setDisplayStatus(3);
							param.getOverview().setLevel(3);
						}
					}

				}
			}

		}

	}

}
