/*
 * Pushes the quasanix connection state to MilinkActivity. On connect it reports the selected
 * device id and broadcasts true. On disconnect it reports null and broadcasts false.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

class ConnectionStateRunnable implements Runnable {
	final MilinkActivity activity;

	ConnectionStateRunnable(MilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ((activity.quasanixManager == null)
				|| (activity.deviceNameListener == null))
			return;
		Log.i(activity.logTag, "isConnectting() :"
				+ activity.quasanixManager.isConnected()
				+ ",mCurrentRCConnected:"
				+ activity.pendingConnect);
		if (activity.quasanixManager.isConnected()) {
			activity.deviceNameListener
					.onString(
							activity.quasanixManager.getSelectedDevice().deviceId);
			activity.pendingConnect = true;
			activity.broadcastConnected(true);
		}
		else if (activity.pendingConnect || activity.isActive) {
			activity.isActive = false;
			activity.deviceNameListener.onString(null);
			activity.pendingConnect = false;
			activity.broadcastConnected(false);
		}
	}
}
