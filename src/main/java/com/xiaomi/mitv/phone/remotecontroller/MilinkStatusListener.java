/*
 * Routes each connect, disconnect and error event from the quasanix control to
 * MilinkActivity.onConnectChanged, and logs error messages as warnings.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

class MilinkStatusListener implements VideoEventListener {
	final MilinkActivity activity;

	MilinkStatusListener(MilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void connect() {
		activity.onConnectChanged();
	}

	@Override
	public void onError(String msg) {
		// Any error, whatever its text, triggers a state refresh before logging.
		activity.onConnectChanged();
		Log.w(activity.logTag, msg);
		if (msg.contains("err=-5"))
			;
	}

	@Override
	public void disconnect() {
		activity.onConnectChanged();
	}
}
