package com.xiaomi.mitv.assistantcommon;

import android.app.Application;

/**
 * Entry of the common module: holds the application that its classes run in, set once the
 * services start after consent.
 */
public class AssistantCommon {
	private static Application sApplication;

	public static void init(Application application) {
		sApplication = application;
	}
}
