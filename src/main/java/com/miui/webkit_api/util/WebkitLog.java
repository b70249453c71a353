/*
 * Logging wrapper that writes each message under one tag, as the page, then " : ", then the
 * message. A static flag, on by default, silences verbose through warn, while error always logs.
 */
package com.miui.webkit_api.util;

import android.util.Log;

public class WebkitLog {
	/**
	 * Static, so setEnabled switches logging for the whole process.
	 */
	private static boolean enabled = true;

	private static final String TAG = "miui_webkit_api";

	public static void setEnabled(boolean enabled) {
		WebkitLog.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void verbose(String page, String msg) {
		if (enabled) {
			Log.v(TAG, page + " : " + msg);
		}
	}

	public static void debug(String page, String msg) {
		if (enabled) {
			Log.d(TAG, page + " : " + msg);
		}
	}

	public static void info(String page, String msg) {
		if (enabled) {
			Log.i(TAG, page + " : " + msg);
		}
	}

	public static void warn(String page, String msg) {
		if (enabled) {
			Log.w(TAG, page + " : " + msg);
		}
	}

	public static void error(String page, String msg) {
		Log.e(TAG, page + " : " + msg);
	}
}
