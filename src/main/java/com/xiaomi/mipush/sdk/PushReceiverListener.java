/*
 * Callbacks for delivered push messages and command results, given the handling service as
 * context.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract interface PushReceiverListener {
	public abstract void onReceiveMessage(Context context,
			MiPushMessage message);

	public abstract void onCommandResult(Context context,
			MiPushCommandMessage command);
}
