/*
 * Connects MilinkActivity through connectByMac, using the device data's secret field and true,
 * then logs the device address.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class LandingConnectRunnable implements Runnable {
	final MilinkActivity activity;
	final ParcelDeviceData deviceData;

	LandingConnectRunnable(MilinkActivity activity, ParcelDeviceData deviceData) {
		this.activity = activity;
		this.deviceData = deviceData;
	}

	@Override
	public void run() {
		activity.connectByMac(deviceData.secret, true);
		Log.e(activity.logTag, "landing connect to ip: "
				+ deviceData.address);
	}
}
