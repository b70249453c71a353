/*
 * Logs each UDT status change reported to it and posts a StatusDispatchTask to the service's main
 * handler, which replays the change to the service's udtConnectListeners on that handler's thread.
 * Unlike UdtStatusListener, it never restarts the service.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;

class QuasanixUdtStatusListener implements UdtConnectListener {
	final QuasanixService service;

	QuasanixUdtStatusListener(QuasanixService service) {
		this.service = service;
	}

	@Override
	public void onStatusChanged(boolean isCtrlUdt, boolean isConnected, int ip) {
		Log.d("QuasanixService", "QuasanixMilinkOperationConnectListener, onStatusChanged ,is ctrl udt:"
				+ isCtrlUdt
				+ ",is connected:"
				+ isConnected
				+ ",ip:"
				+ ip);
		
		service.mainHandler.post(new StatusDispatchTask(this, isCtrlUdt,
				isConnected, ip));
	}
}
