package com.xiaomi.milink.discover.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.milink.discover.aidl.IUDTDiscoverService;

import discover.DiscoveryService;

public class UDTDiscoverService extends Service {
	
	private DiscoveryService discoverer = null;

	@Override
	public void onCreate() {
		discoverer = new DiscoveryService(this);
		discoverer.start();
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		discoverer.stop();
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

	public class DiscoverBinder extends IUDTDiscoverService.Stub {
		
	}

}
