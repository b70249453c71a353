/*
 * Flat record that the event builders fill in; each field is text except the millisecond
 * timestamp, and toString leaves out timestamp and type.
 */
package com.xiaomi.f.analytics.event;

public class Event {

	public String category;
	public String key;
	public long timestamp;
	public String type;
	public String value;
	public String params;
	
	@Override
	public String toString() {
		return "Event [category=" + category + ",key=" + key + ",value=" + value + ",params=" + params + "]";
	}
	
}
