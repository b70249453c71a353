/*
 * Callback reporting a status code with a package name and a failure message.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface StatusCallback {
	
	void onStatus(int code, String packageName, String failMsg);

}
