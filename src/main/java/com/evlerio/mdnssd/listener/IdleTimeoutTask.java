/*
 * Idle-timer task that logs and sets the shared static disconnecting flag of SdpClientThread.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;

import java.util.TimerTask;

class IdleTimeoutTask extends TimerTask
{
	@Override
	public void run() 
	{
		Logger.info("SDPClientThread", "idle, to disconnect");
		SdpClientThread.disconnecting.set(true);
	}
}
