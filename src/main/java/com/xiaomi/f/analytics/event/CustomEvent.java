/*
 * A numeric event labelled "event" whose value is fixed at 1, so each instance counts one
 * occurrence.
 */
package com.xiaomi.f.analytics.event;

import java.util.Map;

public class CustomEvent extends NumericEvent {
	
	public CustomEvent(String category, String key) {
		// Passes null params, which NumericEvent turns into a null params string.
		this(category, key, null);
	}
	
	public CustomEvent(String category, String key, Map params) {
		super(category, key, 1, params);		
	}

	@Override
	public String getType() {
		return "event";
	}
	
}
