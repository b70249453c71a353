package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the push service's command result (the vendor push SDK is not served).
 * a() = command, b() = arguments, c() = result code (0 = success), d() = reason.
 */
public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final List<String> arguments;
	private final long resultCode;
	private final String reason;

	public MiPushCommandMessage(String command, List<String> arguments, long resultCode, String reason) {
		this.command = command;
		this.arguments = arguments;
		this.resultCode = resultCode;
		this.reason = reason;
	}

	public String a() {
		return command;
	}

	public List<String> b() {
		return arguments;
	}

	public long c() {
		return resultCode;
	}

	public String d() {
		return reason;
	}

	@Override
	public String toString() {
		return "MiPushCommandMessage{command=" + command + ", arguments=" + arguments
				+ ", resultCode=" + resultCode + ", reason=" + reason + "}";
	}
}
