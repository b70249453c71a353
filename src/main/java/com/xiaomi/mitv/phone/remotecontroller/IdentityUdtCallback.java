/*
 * Turns a UDT reply into an AuthConfig for an IdentityCallback. It falls back to the identity
 * given at construction when the request fails or the reply does not parse.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.socialtv.common.net.AuthConfig;

import org.json.JSONObject;

class IdentityUdtCallback implements UDTCallBack {
	final MilinkActivity activity;
	final IdentityCallback callback;
	/**
	 * Fallback handed to the callback whenever no parsed identity is available.
	 */
	final AuthConfig identity;
	IdentityUdtCallback(MilinkActivity activity, IdentityCallback callback,
			AuthConfig identity) {
		this.activity = activity;
		this.callback = callback;
		this.identity = identity;
	}

	@Override
	public void onFailed(JSONObject object, String s) {
		Log.i(activity.logTag, "onFailed, identity is null");
		callback.onIdentityResult(identity);
	}

	@Override
	public void onProgressUpdate(int page, int total) {

	}

	@Override
	public void onSuccess(JSONObject object, byte[] bytes) {
		AuthConfig userIdentity = AuthConfig.fromJson(object);
		Log.i(activity.logTag, "onSuccess, identity: " + userIdentity
				+ ", json: " + object);
		// If fromJson returns null, the fallback is passed instead, so each reply leads to exactly
		// one callback call.
		if (userIdentity != null)
			callback.onIdentityResult(userIdentity);
		else
			callback.onIdentityResult(identity);
	}
}
