/*
 * Page-view record: category holds the fixed label "mistat_pv", value holds the caller's string,
 * and key, type and params stay null.
 */
package com.xiaomi.f.analytics.event;

public class PageViewEvent extends BaseEvent {

	private String value;
	
	public PageViewEvent(String value) {
		this.value = value;
	}
	
	@Override
	public Event toEvent() {
		Event event = new Event();
		event.category = getType();
		event.timestamp = timestamp;
		event.value = value;
		
		return event;
	}
	
	public String getType() {
		return "mistat_pv";
	}
	
}
