/*
 * Reports a failed request to open one app by logging the error code and message and showing a
 * toast with the app's name. A successful result does nothing.
 */
package com.xiaomi.assistant.app.ui;

import android.util.Log;

import com.xiaomi.assistant.app.R;
import com.xiaomi.assistant.app.model.AppInfoWrapper;
import com.xiaomi.mitv.rpc.ResultCallback;

class OpenFailCallback implements ResultCallback {
	final AppListActivity activity;
	/**
	 * The app being opened, kept only to put its name into the failure toast.
	 */
	final AppInfoWrapper item;
	
	OpenFailCallback(AppListActivity activity, AppInfoWrapper item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onError(int code, String msg) {
		
		Log.d("AppListActivity", "open failed:" + code + ",msg:" + msg);
		activity.showToast(String.format(
				activity.getString(R.string.app_open_failed), item.getAppName()));
	}

	@Override
	public void onSuccess(String result, byte[] data) {
	}
}
