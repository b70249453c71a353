/*
 * Refreshes the manager's rcConnected flag from the quasanix control's connection state.
 * MilinkOperationManager posts it on its handler after each connect, disconnect or error event.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

class ConnectionCheckRunnable implements Runnable {
	final MilinkOperationManager manager;

	ConnectionCheckRunnable(MilinkOperationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if ((this.manager.quasanixManager == null)
				|| (this.manager.connectListener == null))
			return;
		Log.i(this.manager.logTag, "isConnectting() :"
				+ this.manager.quasanixManager.isConnected()
				+ ",mCurrentRCConnected:"
				+ this.manager.rcConnected);
		if (this.manager.quasanixManager.isConnected()) {
			this.manager.rcConnected = true;
		}
		else if (this.manager.rcConnected || this.manager.firstCheck) {
			this.manager.firstCheck = false;
			this.manager.rcConnected = false;
		}
	}
}
