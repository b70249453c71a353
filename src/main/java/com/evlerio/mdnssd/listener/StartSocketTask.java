/*
 * Runs startSocket on the client thread when connect posts it to the client's handler.
 */
package com.evlerio.mdnssd.listener;

class StartSocketTask implements Runnable {
	final SdpClientThread client;
	
	StartSocketTask(SdpClientThread c)
	{
		client = c;
	}
	
	@Override
	public void run() {
		client.startSocket();
	}
	
}
