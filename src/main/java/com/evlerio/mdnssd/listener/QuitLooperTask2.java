/*
 * Run through the client's handler, it quits that thread's looper and ends the loop in run().
 */
package com.evlerio.mdnssd.listener;

import android.os.Looper;

class QuitLooperTask2 implements Runnable {
	final SdpClientThread client;
	
	QuitLooperTask2(SdpClientThread c)
	{
		client = c;
	}
	
	@Override
	public void run() {
		Looper.myLooper().quit();
	}
}
