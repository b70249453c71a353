/*
 * Android service that owns a DiscoverManager for its lifetime, creating and starting it in
 * onCreate and stopping it in onDestroy. Every bind returns a new DiscoverBinder tied to this
 * service. onStartCommand returns START_STICKY, so the system recreates the service if it is
 * killed.
 */
package com.xiaomi.milink.discover.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


public class UDTDiscoverService extends Service {
	
	DiscoverManager discoverManager = null;

	@Override
	public void onCreate() {
		discoverManager = new DiscoverManager(this);
		discoverManager.start();
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		discoverManager.stop();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DiscoverBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	public class DiscoverBinder extends UdtDiscoverBinder {
		public DiscoverBinder() {
			super(UDTDiscoverService.this);
		}
	}

}
