/*
 * Integer callback that only logs the received result under the activity tag and does nothing
 * else.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

class LogResultCallback implements IntegerCallback {

	final AppBaseActivity activity;

	LogResultCallback(AppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, Integer result) {
		Log.d(AppBaseActivity.TAG, "result:" + result);
	}

}
