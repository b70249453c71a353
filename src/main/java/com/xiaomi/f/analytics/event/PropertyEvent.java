/*
 * Copies a category, key and string value unchanged into an Event typed "property". Params stays
 * null, and the timestamp comes from BaseEvent.
 */
package com.xiaomi.f.analytics.event;

public class PropertyEvent extends BaseEvent {

	private String category;
	private String key;
	private String value;
	
	public PropertyEvent(String category, String key, String value) {
		this.category = category;
		this.key = key;
		this.value = value;
	}
	
	@Override
	public Event toEvent() {
		Event event = new Event();
		event.category = category;
		event.key = key;
		event.timestamp = timestamp;
		event.value = value;
		event.type = "property";
		
		return event;
	}

}
