/*
 * Relays each connect, disconnect and error event from the quasanix control to
 * MilinkOperationManager.onConnectChanged, which posts a recheck of rcConnected. Error text is
 * also logged as a warning.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

class OperationStatusListener implements VideoEventListener {
	final MilinkOperationManager manager;

	OperationStatusListener(MilinkOperationManager manager) {
		this.manager= manager;
	}

	@Override
	public void connect() {
		this.manager.onConnectChanged();
	}

	@Override
	public void onError(String msg) {
		this.manager.onConnectChanged();
		Log.w(this.manager.logTag, msg);
	}

	@Override
	public void disconnect() {
		this.manager.onConnectChanged();
	}
}
