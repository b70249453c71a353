/*
 * Connect-timer task: for a client in state 2 it sets the timeout and disconnect flags, otherwise
 * calls onConnectFailed.
 */
package com.evlerio.mdnssd.listener;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask
{
	final SdpClientThread client;
	ConnectTimeoutTask(SdpClientThread c)
	{
		client = c;
	}
	
	@Override
	public void run() 
	{
		if (2 == client.connectionState)
		{
			client.connectionTimedOut.set(true);
		    client.disconnecting.set(true);
		}
		else
		{
			client.onConnectFailed();
		}
	}
}
