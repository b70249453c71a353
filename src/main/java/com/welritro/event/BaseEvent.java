/*
 * Base of the event types, holding static state shared by every event: a Random, a lock, and a
 * volatile session id read through getSessionId.
 */
package com.welritro.event;

import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseEvent {
	private static Random random = new Random();
	private static Lock lock = new ReentrantLock();
	private static volatile String sessionId;
	
	public final void flush() {

	}

	public static String getSessionId() {
		return sessionId;
	}
}
