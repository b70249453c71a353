/*
 * Turns the TV's reply to a clear-cache request into a callback result: STATE_FAILED with -1 on
 * failure, and STATE_NONE with STATE_DEFAULT on success. Progress updates are ignored, and both
 * outcomes log the package name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONObject;

class ClearCacheUdtCallBack implements UDTCallBack {
	final ClearCacheListener owner;

	ClearCacheUdtCallBack(ClearCacheListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailed(JSONObject arg0, String arg1) {
		Log.i(AppBaseActivity.TAG, "clearAppCache on fail,msg:" + arg1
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
		Log.i(AppBaseActivity.TAG, "clearAppCache on success,object:" + arg0
				+ ",packagename :" + owner.overview.getPackageName());
		// The callback is optional; with none set, only the log line remains.
		if (owner.callback != null) {
			owner.callback.onResult(
					AppBaseActivity.STATE_NONE, AppBaseActivity.STATE_DEFAULT);
		}
	}
}
