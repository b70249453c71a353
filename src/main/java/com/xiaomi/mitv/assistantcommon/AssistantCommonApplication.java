/*
 * Application subclass that adds nothing beyond the base onCreate.
 */
package com.xiaomi.mitv.assistantcommon;

import android.app.Application;

public class AssistantCommonApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	
}
