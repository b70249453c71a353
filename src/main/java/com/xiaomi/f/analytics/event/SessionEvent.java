/*
 * Session record whose Event category is "mistat_session", carrying the session's start and end
 * times plus a params string.
 */
package com.xiaomi.f.analytics.event;

public class SessionEvent extends BaseEvent {

	private long startTime;
	private long endTime;
	private String params;
	
	public SessionEvent(long startTime, long endTime, String params) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.params = params;
	}
	
	@Override
	public Event toEvent() {
		Event event = new Event();
		event.category = getType();
		event.timestamp = timestamp;
		// Joins the two times with a comma, e.g. start 1000 and end 5000 give "1000,5000"; key and
		// type stay null.
		event.value = startTime + "," + endTime;
		event.params = params;
		
		return event;
	}

	public String getType() {
		return "mistat_session";
	}
	
}
