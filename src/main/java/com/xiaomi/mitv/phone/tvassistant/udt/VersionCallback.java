/*
 * Handles the reply to a version request: success stores the reply's version on the owner, while
 * an error clears the owner's ip and may ask again once.
 */
package com.xiaomi.mitv.phone.tvassistant.udt;

import android.util.Log;

import com.xiaomi.mitv.rpc.ResultCallback;
import com.xiaomi.mitv.rpc.data.json.JsonResponse;

class VersionCallback implements ResultCallback {

	final SocialRequestManager owner;
	final boolean retryOnFailure;
	final String ip;
	
	VersionCallback(final SocialRequestManager owner, final boolean retryOnFailure, String ip) {
		this.owner = owner;
		this.retryOnFailure = retryOnFailure;
		this.ip = ip;
	}
	
	@Override
	public void onError(int result_code, String error_msg) {
		Log.d("SocialRequestManager", "failed code:" + result_code + ",msg:" + error_msg);
		owner.ip = null;
		if (this.retryOnFailure) {
			// Passing false keeps the second request from retrying, so one address gets at most
			// two tries.
			owner.fetchVersion(false, ip);
		}
	}

	@Override
	public void onSuccess(String method, byte[] bytes) {
		Log.d("SocialRequestManager", "ver:" + method);
		// The method argument is parsed as the JSON reply text.
		JsonResponse obj = new JsonResponse(method);
		
		owner.version = obj.getJsonObject().optInt("version");
	}

}
