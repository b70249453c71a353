/*
 * Starts or stops UDTTransmitService in response to broadcast actions, consulting the system
 * setting cloud_milink_security. Start requests from boot, the two milink actions and
 * factory-test-off go through only when the setting is not 0. Factory-test-on always stops the
 * service.
 */
package com.xiaomi.milink.udt.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.milink.transmit.core.UDTTransmitService;

public class UDTBootBroadcastReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		if((intent.getAction().equals("com.xiaomi.milink.action.START_QUASANIX") || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) && isSecurityEnabled(context)) {
			startService(context);
		} else if(intent.getAction().equals("com.xiaomi.milink.action.START_UDTSERVICE") && isSecurityEnabled(context)) {
			startService(context);
		} else if(intent.getAction().equals("com.evlerio.action.FACTORY_TEST_ON")) {
			stopService(context);
		} else if(intent.getAction().equals("com.evlerio.action.FACTORY_TEST_OFF") && isSecurityEnabled(context)) {
			startService(context);
		} else if(intent.getAction().equals("com.xiaomi.mitv.settings.CLOUD_SECURITY_CHANGED")) {
			// Unlike isSecurityEnabled, this branch acts only on 0, 1 or 2. Any other value,
			// including -1 when the setting is missing, leaves the service as it is.
			int value = Settings.System.getInt(context.getContentResolver(), "cloud_milink_security", -1);
			if (value == 0) {
				stopService(context);				
			} else if (value == 1 || value == 2) {
				startService(context);				
			}
		} else {
			Log.e("UDTBootBroadcastReceiver", "Not supported action");
		}
	}
	
	private void startService(Context context) {
		Log.i("UDTBootBroadcastReceiver", "Try to start UDTTransmitService");
		// The intent names both the service class and the package, which makes it explicit.
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(context, UDTTransmitService.class);
		intent.setPackage("com.xiaomi.milink.udt");
		context.startService(intent);
	}
	
	private void stopService(Context context) {
		Log.i("UDTBootBroadcastReceiver", "try to close UDTTransmitService");
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(context, UDTTransmitService.class);
		intent.setPackage("com.xiaomi.milink.udt");
		context.stopService(intent);
	}
	
	private boolean isSecurityEnabled(Context context) {
		int value = Settings.System.getInt(context.getContentResolver(), "cloud_milink_security", -1);
		Log.i("UDTBootBroadcastReceiver", "quasanix cloud securtity: " + value);
		// A missing setting reads as -1 and so counts as enabled.
		if(value != 0) {
			return true;
		}
		return false;
	}
}
