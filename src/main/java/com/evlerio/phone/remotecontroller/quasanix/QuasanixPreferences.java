/*
 * Static helpers over two private SharedPreferences files. The "last_desire" file holds a device's
 * flags under "operator". The "quasanix" file holds string pairs that are saved and loaded as a
 * whole. The class can also broadcast a device's flags as the "ott" extra. Writes use commit, so
 * they finish before the method returns.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.Map;
import java.util.Set;

public final class QuasanixPreferences {
	private static String intentAction = "com.xiaomi.mitv.phone.tvassistant.CCR";
	public static Map getLastDesire(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("last_desire",
				Context.MODE_PRIVATE);
		return preferences.getAll();
	}
	
	public static void saveOperator(Context context, ParcelDeviceData device) {
		if(device!=null) {
			SharedPreferences preferences = context.getSharedPreferences("last_desire",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("operator", device.flags);
			editor.commit();
		}
	}
	public static void saveAll(Context context, Map<String,String> values) {
		// A null or empty map writes nothing. Null or empty keys are skipped, and only the
		// remaining pairs are stored.
		if(values!=null && values.size()>0) {
			SharedPreferences preferences = context.getSharedPreferences("quasanix",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			Set<String> keys = values.keySet();
			for(String key : keys) {
				if(!TextUtils.isEmpty(key)) {
					editor.putString(key, values.get(key));
				}
			}
			editor.commit();
		}
	}
	
	public static Map<String, String> loadAll(Context context) {
		Map value = null;
		try {
			SharedPreferences preferences = context.getSharedPreferences("quasanix",
					Context.MODE_PRIVATE);
			value = preferences.getAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * device must not be null, because its flags are read directly.
	 */
	public static void sendOttBroadcast(Context context, ParcelDeviceData device) {
		Intent intent = new Intent(intentAction);
		intent.putExtra("ott", device.flags);
		context.sendBroadcast(intent);
	}
}
