/*
 * A numeric event labelled "count"; the value and params pass unchanged to NumericEvent, which
 * builds the Event.
 */
package com.xiaomi.f.analytics.event;

import java.util.Map;

public class CountEvent extends NumericEvent {

	public CountEvent(String category, String key, long value, Map params) {
		super(category, key, value, params);
	}
	
	@Override
	public String getType() {
		return "count";
	}
	
}
