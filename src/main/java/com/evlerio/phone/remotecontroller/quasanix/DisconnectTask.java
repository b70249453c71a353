/*
 * Runnable posted on disconnect; it reports the event to the service through connectFailed with
 * the flag true.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class DisconnectTask implements Runnable {
	final QuasanixConnectListener listener;

	DisconnectTask(QuasanixConnectListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		this.listener.service.connectFailed("ondisconnected called", true);
	}
}
