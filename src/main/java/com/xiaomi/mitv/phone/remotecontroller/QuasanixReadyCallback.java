/*
 * When the quasanix control becomes ready, calls onInitConnection on the activity held by the
 * MilinkServiceConnection that registered it.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixReadyListener;

class QuasanixReadyCallback implements QuasanixReadyListener {
	final MilinkServiceConnection serviceConnection;
	QuasanixReadyCallback(MilinkServiceConnection serviceConnection) {
		this.serviceConnection = serviceConnection;
	}

	@Override
	public void onReady() {
		serviceConnection.activity.onInitConnection();
	}
}
