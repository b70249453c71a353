package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the push service's received message (the vendor push SDK is not served).
 * b() = content, d() = topic, the names the app calls.
 */
public class MiPushMessage implements Serializable {
	private final String content;
	private final String topic;

	public MiPushMessage(String content, String topic) {
		this.content = content;
		this.topic = topic;
	}

	public String b() {
		return content;
	}

	public String d() {
		return topic;
	}

	@Override
	public String toString() {
		return "MiPushMessage{topic=" + topic + ", content=" + content + "}";
	}
}
