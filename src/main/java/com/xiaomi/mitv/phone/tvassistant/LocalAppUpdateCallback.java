/*
 * On a STATE_NONE result, runs an UpdateGroupTask on the AsyncTask thread pool, so the group from
 * the package infos is written to the app cache off the UI thread. Other results are only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

class LocalAppUpdateCallback implements PackageInfosCallback {

	final AppBaseActivity activity;

	LocalAppUpdateCallback(AppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, UDTPackageInfos infos) {
		Log.i(AppBaseActivity.TAG, "updateLocalApp onResult code:" + requestId);
		if (requestId == AppBaseActivity.STATE_NONE) {
			new UpdateGroupTask(activity, infos).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
}
