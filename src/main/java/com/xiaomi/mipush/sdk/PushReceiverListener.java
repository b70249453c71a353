package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Called on the IntentService worker thread, not inside onReceive.
 */
public abstract interface PushReceiverListener {
	public abstract void onReceiveMessage(Context paramContext,
			MiPushMessage paramMessage);

	public abstract void onCommandResult(Context paramContext,
			MiPushCommandMessage paramCommand);
}
