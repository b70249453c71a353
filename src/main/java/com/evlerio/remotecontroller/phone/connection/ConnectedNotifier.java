/*
 * Runnable posted from onServiceConnected: on the handler thread it triggers the listener's
 * onStart, then registers the device callback with the service.
 */
package com.evlerio.remotecontroller.phone.connection;

class ConnectedNotifier implements Runnable {
	
	final RemoteServiceConnection  connection;

	ConnectedNotifier(RemoteServiceConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void run() {
		connection.owner.notifyOpened();
        connection.owner.registerCallback();
	}
	
}
