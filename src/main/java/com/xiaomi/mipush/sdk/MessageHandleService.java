package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageHandleService extends IntentService {
	/**
	 * Filled by PushMessageReceiver before each service start. One task is polled per intent, and
	 * the task's own intent is used, not the service intent.
	 */
	private static ConcurrentLinkedQueue<MessageTask> pendingMessages = new ConcurrentLinkedQueue<MessageTask>();

	public MessageHandleService() {
		super("MessageHandleThread");
	}

	public static void enqueue(MessageTask paramMessageTask) {
		pendingMessages.add(paramMessageTask);
	}

	@Override
	protected void onHandleIntent(Intent paramIntent) {
		// A null intent returns without polling, so a queued task waits for the next start.
		if (paramIntent == null)
			return;
		MessageTask localMessageTask = pendingMessages.poll();
		if (localMessageTask == null)
			return;

		// A RuntimeException ends only this task. Later intents are still handled.
		try {
			PushMessageReceiver localPushMessageReceiver = localMessageTask
					.getReceiver();
			Intent localIntent = localMessageTask.getIntent();
			// A missing type counts as 1. Types other than 1 and 3 are dropped.
			switch (localIntent.getIntExtra("message_type", 1)) {
			case 1:
				Object localPushMessage = MiPushClient.parse(localIntent);
				// A null result, or one that is neither a message nor a command, is ignored.
				if (localPushMessage == null)
					break;
				if ((localPushMessage instanceof MiPushMessage))
					localPushMessageReceiver.onReceiveMessage(
							this, (MiPushMessage) localPushMessage);
				else if ((localPushMessage instanceof MiPushCommandMessage))
					localPushMessageReceiver.onCommandResult(
							this, (MiPushCommandMessage) localPushMessage);
				break;
			case 3:
				localPushMessageReceiver.onCommandResult(this,
						(MiPushCommandMessage) localIntent
								.getSerializableExtra("key_command"));
				break;
			}
		} catch (RuntimeException localRuntimeException) {
			android.util.Log.e("MessageHandleService", "push task failed", localRuntimeException);
		}
	}
}
