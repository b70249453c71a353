/*
 * Moves connection events onto the service's work handler: connect posts a ConnectSuccessTask and
 * disconnect posts a DisconnectTask. Both do nothing while workHandler is null. Errors are only
 * logged and change no state.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.evlerio.remotecontroller.phone.connection.VideoEventListener;

class QuasanixConnectListener implements VideoEventListener {

	final QuasanixService service;

	@Override
	public void onError(String error) {
		Log.e("QuasanixService", "on error : " + error);
	}
	
	public QuasanixConnectListener(QuasanixService that, boolean check) {
		this.service = that;
	}

	@Override
	public void connect() {
		if (this.service.workHandler != null) {
			this.service.workHandler.post(new ConnectSuccessTask(this));
		}
	}

	@Override
	public void disconnect() {
		if (this.service.workHandler != null) {
			this.service.workHandler.post(new DisconnectTask(this));
		}
	}
}
