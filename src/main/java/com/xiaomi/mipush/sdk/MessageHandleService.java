package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageHandleService extends IntentService {
	/**
	 * Filled by PushMessageReceiver before each service start. Each intent polls the tasks until
	 * none is left, so one that a refused start left queued goes with the next, and the task's own
	 * intent is used, not the service intent.
	 */
	private static ConcurrentLinkedQueue<MessageTask> pendingMessages = new ConcurrentLinkedQueue<MessageTask>();

	public MessageHandleService() {
		super("MessageHandleThread");
	}

	public static void enqueue(MessageTask task) {
		pendingMessages.add(task);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent returns without polling, so a queued task waits for the next start.
		if (intent == null)
			return;
		MessageTask task = pendingMessages.poll();
		if (task == null)
			return;

		// A RuntimeException ends only this task. Later intents are still handled.
		try {
			PushMessageReceiver receiver = task
					.getReceiver();
			Intent taskIntent = task.getIntent();
			// A missing type counts as 1. Types other than 1 and 3 are dropped.
			switch (taskIntent.getIntExtra("message_type", 1)) {
			case 1:
				Object message = MiPushClient.parse(taskIntent);
				// A null result, or one that is neither a message nor a command, is ignored.
				if (message == null)
					break;
				if ((message instanceof MiPushMessage))
					receiver.onReceiveMessage(
							this, (MiPushMessage) message);
				else if ((message instanceof MiPushCommandMessage))
					receiver.onCommandResult(
							this, (MiPushCommandMessage) message);
				break;
			case 3:
				receiver.onCommandResult(this,
						(MiPushCommandMessage) taskIntent
								.getSerializableExtra("key_command"));
				break;
			}
		} catch (RuntimeException e) {
			android.util.Log.e("MessageHandleService", "push task failed", e);
		}
		onHandleIntent(intent);
	}
}
