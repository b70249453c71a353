package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the vendor push service client (not served by any registry). It records what the
 * app asks for (registration, topics) and answers each command the way the service does: a
 * command result (message_type 3, "key_command") broadcast to the app's push receiver, which
 * listens for ACTION_RECEIVE. A message payload reaches the receiver the same way with
 * message_type 1 and "key_message" (see deliver).
 * a = COMMAND_SUBSCRIBE_TOPIC, b = COMMAND_UNSUBSCRIBE_TOPIC; b(..) subscribes, c(..) unsubscribes.
 */
public abstract class MiPushClient {
	public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String COMMAND_REGISTER = "register";
	public static final String a = "subscribe-topic";
	public static final String b = "unsubscribe-topic";

	private static String appId;
	private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());
	private static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	public static void registerPush(Context context, String id, String key) {
		appId = id;
		answer(context, COMMAND_REGISTER, id);
	}

	public static void b(Context context, String topic, String category) {
		topics.add(topic);
		answer(context, a, topic);
	}

	public static void c(Context context, String topic, String category) {
		topics.remove(topic);
		answer(context, b, topic);
	}

	/** Topics subscribed now, in order of subscription. */
	public static List<String> getTopics() {
		return new ArrayList<String>(topics);
	}

	/** Every command asked for, as "command:argument". */
	public static List<String> getCommands() {
		return new ArrayList<String>(commands);
	}

	public static String getAppId() {
		return appId;
	}

	/** Delivers a message payload on a topic to the app's push receiver, as the service does. */
	public static void deliver(Context context, String content, String topic) {
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
		intent.putExtra("message_type", 1);
		intent.putExtra("key_message", new MiPushMessage(content, topic));
		context.sendBroadcast(intent);
	}

	/** Reads what deliver or answer put into the receiver's intent. */
	static Object parse(Intent intent) {
		Object message = intent.getSerializableExtra("key_message");
		return message != null ? message : intent.getSerializableExtra("key_command");
	}

	private static void answer(Context context, String command, String argument) {
		commands.add(command + ":" + argument);
		if (context == null)
			return;
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
		intent.putExtra("message_type", 3);
		intent.putExtra("key_command", new MiPushCommandMessage(command,
				argument == null ? null : Arrays.asList(argument), 0, null));
		context.sendBroadcast(intent);
	}
}
