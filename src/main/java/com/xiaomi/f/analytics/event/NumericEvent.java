/*
 * Holds a category, key, long value and optional parameter map, and converts them into an Event.
 * The Event's value is the decimal text of the number, and its params is the map written as a JSON
 * object string. Subclasses change only the type label, through getType.
 */
package com.xiaomi.f.analytics.event;

import com.evlerio.quasanix.common.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NumericEvent extends BaseEvent {
	private String category;
	private String key;
	protected long value;
	private Map params;
	
	public NumericEvent(String category, String key, long value, Map params) {
		this.category = category;
		this.key = key;
		this.value = value;
		this.params = params;
	}

	/**
	 * Returns null for a null or empty map. A key that is not a String makes the cast throw
	 * ClassCastException. A JSONException is logged, and the method then also returns null.
	 */
	private String paramsToJson(Map params) {
		String json = null;
		try {
			if (params != null && !params.isEmpty()) {
				JSONObject jsonObject = new JSONObject();
				for (Object entryObj : params.keySet()) {
					String key = (String) entryObj;
					jsonObject.put(key, params.get(key));
				}
				json = jsonObject.toString();
			}
		} catch (JSONException e) {
			Logger.error("NumericEvent", "json error", e);
		}
		
		return json;
	}
	
	public String getType() {
		return "numeric";
	}
	
	@Override
	public Event toEvent() {
		Event event = new Event();
		event.category = category;
		event.key = key;
		event.timestamp = timestamp;
		// Calls the overridable getType, so subclasses such as count or event set their own label
		// here.
		event.type = getType();
		event.value = String.valueOf(value);
		event.params = paramsToJson(params);
		
		return event;
	}
	
}
