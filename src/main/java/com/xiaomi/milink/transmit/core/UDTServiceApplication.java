/*
 * Application subclass that stores itself in a static field when onCreate runs.
 */
package com.xiaomi.milink.transmit.core;

import android.app.Application;

public class UDTServiceApplication extends Application {
	private static UDTServiceApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}



	
}
