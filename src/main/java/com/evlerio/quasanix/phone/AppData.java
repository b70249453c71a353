/*
 * Holds process-wide static state: the app name and version, a session id, and a service type. The
 * service type tracks whether a client role (0), a server role (1) or neither (-1) is active. When
 * one role disconnects, the type falls back to the other role if it is still active.
 */
package com.evlerio.quasanix.phone;

import android.util.Log;

public class AppData {

	private static String appName = null;
	private static String appVersion = null;
	private static int sessionId = 0;
	private static int serviceType = -1;
	private static String label = null;
	private static boolean clientActive = false;
	private static boolean serverActive = false;

	/**
	 * The result is always between 1 and 65536, so it never equals the initial 0. For example, a
	 * time of 1000000 ms gives 1000000 - 15*65536 = 16960, plus 1 = 16961.
	 */
	public static int generateSessionId() {
		// 时间戳 % 2的16次方 + 1
		sessionId = (int) (System.currentTimeMillis() % 65536L % 65536L) + 1;
        return sessionId;
	}

	public static int getSessionId() {
		return sessionId;
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		AppData.appName = appName;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static void setAppVersion(String appVersion) {
		AppData.appVersion = appVersion;
	}

	/**
	 * Only 0 and 1 are accepted; any other value is logged and changes nothing. Setting one role
	 * does not clear the other flag, so both can be active, and serviceType holds the most recent
	 * one.
	 */
	public static void setServiceType(int type) {
		if (type == 0) {
			markClientActive();
			serviceType = type;
		} else if (type == 1) {
			markServerActive();
			serviceType = type;
		} else {
			Log.e("AppData", "setServiceType type error");
		}
	}

	/**
	 * The result is 1 if the server is still active, otherwise -1.
	 */
	public static void onClientDisconnected() {
		AppData.clientActive = false;
		if(serverActive) {
			serviceType = 1;
		} else {
			serviceType = -1;
		}
	}

	/**
	 * The result is 0 if the client is still active, otherwise -1.
	 */
	public static void onServerDisconnected() {
		AppData.serverActive = false;
		if(clientActive) {
			serviceType = 0;
		} else {
			serviceType = -1;
		}
	}

	private static void markClientActive() {
		AppData.clientActive = true;
	}

	private static void markServerActive() {
		AppData.serverActive = true;
	}
}
