/*
 * Runs on the client's handler after a connection error: it releases the Wi-Fi lock, logs, and
 * resets the devices known to SDPFindDevice.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;

class ConnectionErrorTask implements Runnable {
	final SdpClientThread client;
	ConnectionErrorTask(SdpClientThread c)
	{
		client = c;
	}
	
	@Override
	public void run()
	{
		client.releaseWifiLock();
		Logger.info("SDPClientThread", "connection error, maybe peer died");
		
		SDPFindDevice.resetDevices();
	}
}
