/*
 * Base for event builders: records creation time in milliseconds, and subclasses convert
 * themselves into Event records.
 */
package com.xiaomi.f.analytics.event;

public abstract class BaseEvent {
	
	protected long timestamp = System.currentTimeMillis();
	
	public abstract Event toEvent();
	
}
