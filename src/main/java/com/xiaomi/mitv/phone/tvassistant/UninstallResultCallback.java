/*
 * Handles the outcome of an uninstall. STATE_DEFAULT counts as success and reports a successful
 * uninstall statistic; any other result reports a failed one and shows a toast naming the package.
 * In both cases the result is then passed on to nextCallback if one is set.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppInstallBaseView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class UninstallResultCallback implements IntegerCallback {

	final AppBaseActivity activity;
	final AppInfo.AppOverview overview;
	final AppInstallBaseView statusView;
	final IntegerCallback nextCallback;
	final boolean fromDetail;

	UninstallResultCallback(AppBaseActivity activity, boolean fromDetail,
			AppInfo.AppOverview overview, AppInstallBaseView statusView,
			IntegerCallback nextCallback) {
		this.activity = activity;
		this.fromDetail = fromDetail;
		this.overview = overview;
		this.statusView = statusView;
		this.nextCallback = nextCallback;
	}

	@Override
	public void onResult(int requestId, Integer result) {
		Log.d(AppBaseActivity.TAG, "result:" + result);
		if (result == AppBaseActivity.STATE_DEFAULT) {
			// Outside the detail page, the overview is reset to level 9 and priority 0, and the
			// status view, when given, redraws from that level.
			if (!fromDetail) {
				overview.setLevel(9);
				overview.setPriority(0);
				if (statusView != null)
					statusView.setDisplayStatus(overview.getLevel());
			}
			StatisticManager.getInstance(activity).reportAppUninstall(
					AppEntry.MYAPP, overview.getFileSize(), activity.getCurrentDeviceId(),
					true);
		} else {
			StatisticManager.getInstance(activity).reportAppUninstall(
					AppEntry.MYAPP, overview.getFileSize(), activity.getCurrentDeviceId(),
					false);
			String text = String.format(
					activity.getString(R.string.app_uninstall_failed),
					overview.getPackageName());
			activity.showToast(text);
		}
		// Chaining happens after the statistic and UI updates, with the original request id and
		// result passed unchanged.
		if (nextCallback != null) {
			nextCallback.onResult(requestId, result);
		}
	}

}
