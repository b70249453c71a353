/*
 * Android service that starts a TransmitManager server on port 6093 on the first start command,
 * and the started flag makes later starts reuse it. Every start command broadcasts the UDT_START
 * action. onDestroy shuts the manager down and resets the state, so a later start creates a new
 * one. Binding returns an empty TransmitBinder.
 */
package com.xiaomi.milink.transmit.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.milink.transmit.aidl.IUDTTransmitService;

import java.util.HashMap;
import java.util.Map;

import udt.TransmitManager;

public class UDTTransmitService extends Service {
	
	private static final String TAG = UDTTransmitService.class.getName();
	private TransmitManager transmitter;
	
	private Map<Integer, byte[]> pendingBuffers = new HashMap<Integer, byte[]>();
	@SuppressWarnings("unused")
	private int count = 0;
	private byte[] emptyBytes = new byte[0];
	private boolean started = false;
	
	@Override
	public void onCreate() {
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// the service may have been only bound and never started
		if (transmitter != null) {
			transmitter.shutdown();
		}
		transmitter = null;
		pendingBuffers.clear();
		started = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			transmitter = new TransmitManager();
			// release() runs before startServer here, the same order UdtTransmitter.start uses
			// before it reports readiness.
			transmitter.release();
			transmitter.startServer(6093);
			
			started = true;
		}
		
		super.onStartCommand(intent, flags, startId);
		
		sendBroadcast(new Intent("com.xiaomi.milink.action.UDT_START"));
		
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new TransmitBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}
	
	public class TransmitBinder extends IUDTTransmitService.Stub {
		
	}
}
