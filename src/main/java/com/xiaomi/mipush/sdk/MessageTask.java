/*
 * Pairs a received intent with the receiver that got it, so the service can dispatch on the intent
 * and call that receiver back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public final class MessageTask {
	private PushMessageReceiver receiver;
	private Intent intent;

	public MessageTask(Intent paramIntent, PushMessageReceiver paramPushMessageReceiver) {
		this.receiver = paramPushMessageReceiver;
		this.intent = paramIntent;
	}

	public final PushMessageReceiver getReceiver() {
		return this.receiver;
	}

	public final Intent getIntent() {
		return this.intent;
	}
}
