/*
 * Timer task that clears ListenService.startupFlag, after which NetworkReceiver handles network
 * broadcasts again.
 */
package com.evlerio.mdnssd.listener;

import java.util.TimerTask;

class ResetTask extends TimerTask
{
	final ListenService service;
	ResetTask(ListenService l)
	{
		service = l;
	}
	
	@Override
	public void run() 
	{
		ListenService.startupFlag.set(false);
	}
}
