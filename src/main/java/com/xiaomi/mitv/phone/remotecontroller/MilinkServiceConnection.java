package com.xiaomi.mitv.phone.remotecontroller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixBinder;

class MilinkServiceConnection implements ServiceConnection {
	final MilinkActivity activity;

	MilinkServiceConnection(MilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		Log.d(activity.logTag, "onServiceConnected");
		QuasanixBinder localQuasanixBinder = (QuasanixBinder) iBinder;
		activity.quasanixManager = localQuasanixBinder.getControl();
		// Set before onQuasanixBound, so code run from there sees the service as bound.
		activity.serviceBound.set(true);
		activity.onQuasanixBound();
		Log.i(activity.logTag, "end bind quasanix service,  " + System.currentTimeMillis());
		// Sets up now if the control is already connecting. Otherwise QuasanixReadyCallback does it
		// once the control is ready.
		if (activity.quasanixManager.isConnecting()) {
			activity.onInitConnection();
		} else {
			activity.quasanixManager.addReadyCallback(new QuasanixReadyCallback(this));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log.d(activity.logTag, "onServiceDisconnected!");
		// Clearing the control makes later null checks skip it until the next bind.
		activity.serviceBound.set(false);
		activity.quasanixManager = null;
	}
}
