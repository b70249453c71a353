/*
 * Completes MilinkOperationManager's bind. On connect it stores the control, marks the manager
 * bound, runs onServiceReady, and only then tells connectListener onReady. On disconnect it clears
 * both.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixBinder;

class OperationServiceConnection implements ServiceConnection {
	final MilinkOperationManager manager;

	OperationServiceConnection(MilinkOperationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		Log.d(this.manager.logTag, "onServiceConnected");
		QuasanixBinder localQuasanixBinder = (QuasanixBinder) iBinder;
		this.manager.quasanixManager = localQuasanixBinder.getControl();
		// bound is set before onServiceReady, so anything reached from there already sees the
		// manager as bound.
		this.manager.bound.set(true);
		this.manager.onServiceReady();
		Log.i(this.manager.logTag, "end bind quasanix service,  " + System.currentTimeMillis());
		// Told last, so work done in onReady finds the callbacks attached and udtManager already
		// looked up.
		if(this.manager.connectListener != null)
			this.manager.connectListener.onReady();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log.d(this.manager.logTag, "onServiceDisconnected!");
		this.manager.bound.set(false);
		// Clearing quasanixManager makes ConnectionCheckRunnable and disconnect skip it.
		this.manager.quasanixManager = null;
	}
}
