/*
 * Receives the UDT reply to an openApp request made by OpenAppFlowCallback and reports it through
 * the owner's callback when present. Success gives STATE_NONE with STATE_DEFAULT, and failure
 * gives STATE_FAILED with -1. Each outcome is logged with the package name, and progress updates
 * are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;

import org.json.JSONObject;

class OpenAppCallback implements UDTCallBack {

	final OpenAppFlowCallback owner;

	OpenAppCallback(OpenAppFlowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressUpdate(int requestId, int progress) {
	}

	@Override
	public void onFailed(JSONObject object, String errorMsg) {
		Log.i(AppBaseActivity.TAG, "openApp on Failed,msg:" + errorMsg + ",packagename :"
				+ owner.packageName);
		if (owner.callback != null) {
			owner.callback.onResult(AppBaseActivity.STATE_FAILED, -1);
		}
	}

	@Override
	public void onSuccess(JSONObject object, byte[] data) {
		Log.i(AppBaseActivity.TAG, "openApp on success,object:" + object + ",packagename :"
				+ owner.packageName);
		if (owner.callback != null) {
			owner.callback.onResult(AppBaseActivity.STATE_NONE, AppBaseActivity.STATE_DEFAULT);
		}
	}

}
