/*
 * Forwards connection events to ArickanManagerService. Connect reports success; disconnect and
 * error report failure. Only errors are then passed on to every listener in the service's
 * connectListeners, after the failure has been recorded.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

class ManagerConnectListener  implements VideoEventListener{

	final ArickanManagerService service;

	ManagerConnectListener(ArickanManagerService service) {
		this.service = service;
		
	}

	@Override
	public void connect() {
		service.onConnectSuccess();
	}

	@Override
	public void disconnect() {
		service.onConnectFailed();
	}

	@Override
	public void onError(String error) {
		Log.e(ArickanManagerService.TAG, "on error : " + error);
		service.onConnectFailed();
		for (VideoEventListener l : service.connectListeners) {
			l.onError(error);
		}
	}
}
