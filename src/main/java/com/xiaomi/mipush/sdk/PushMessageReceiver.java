package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver implements
		PushReceiverListener {
	/**
	 * Final, so subclasses cannot skip queuing. The task is queued before the start so the service
	 * can poll it. If the start fails, the task stays queued until another start.
	 */
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		MessageHandleService.enqueue(new MessageTask(paramIntent, this));
		Intent localIntent = new Intent(paramContext, MessageHandleService.class);
		try {
			paramContext.startService(localIntent);
		} catch (Exception localException) {
		}
	}
}
