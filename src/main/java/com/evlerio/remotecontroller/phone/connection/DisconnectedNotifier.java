/*
 * Runnable posted from onServiceDisconnected that runs the owner's unregisterCallback on the
 * handler thread.
 */
package com.evlerio.remotecontroller.phone.connection;

class DisconnectedNotifier implements Runnable {
	
	final RemoteServiceConnection  connection;

	DisconnectedNotifier(RemoteServiceConnection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void run() {
		connection.owner.unregisterCallback();        
	}
	
}
