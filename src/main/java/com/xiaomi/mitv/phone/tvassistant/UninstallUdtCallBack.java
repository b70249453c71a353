/*
 * Maps the TV's reply to an uninstall request onto the callback: STATE_FAILED with -1 on failure,
 * and STATE_NONE with STATE_DEFAULT on success. Progress updates are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONObject;

class UninstallUdtCallBack implements UDTCallBack {
	final UninstallListener owner;

	UninstallUdtCallBack(UninstallListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailed(JSONObject arg0, String arg1) {
		Log.i(AppBaseActivity.TAG, "uninstallApp on fail,msg:" + arg1
				+ ",packagename :" + owner.overview.getPackageName());
		if (owner.callback != null) {
			owner.callback
					.onResult(AppBaseActivity.STATE_FAILED, -1);
		}
	}

	@Override
	public void onProgressUpdate(int arg0, int arg1) {
		// do nothing
	}

	@Override
	public void onSuccess(JSONObject arg0, byte[] arg1) {
		Log.i(AppBaseActivity.TAG, "uninstallApp on success,object:" + arg0
				+ ",packagename :" + owner.overview.getPackageName());
		if (owner.callback != null) {
			owner.callback.onResult(
					AppBaseActivity.STATE_NONE, AppBaseActivity.STATE_DEFAULT);
		}
		// On success the app is also removed from the activity's list adapter, whether or not a
		// callback is set.
		if (owner.activity.getAppListAdapter() != null) {
			owner.activity.getAppListAdapter()
					.removeApp(owner.overview);
		}
	}
}
