/*
 * Runnable that QuasanixConnectListener posts to the work handler on connect; it marks success,
 * then posts the connected device's result with code 0.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class ConnectSuccessTask implements Runnable {
	final QuasanixConnectListener listener;

	ConnectSuccessTask(QuasanixConnectListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		this.listener.service.onConnectSuccess();
		this.listener.service.postConnectResult(
				this.listener.service.connectedDevice, 0, true);
	}
}
