/*
 * Queues each broadcast intent with this receiver, then starts MessageHandleService to handle it
 * on that service's worker thread; a failed start is ignored and leaves the task queued.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver implements
		PushReceiverListener {
	@Override
	public final void onReceive(Context context, Intent intent) {
		MessageHandleService.enqueue(new MessageTask(intent, this));
		Intent serviceIntent = new Intent(context, MessageHandleService.class);
		try {
			context.startService(serviceIntent);
		} catch (Exception e) {
		}
	}
}
