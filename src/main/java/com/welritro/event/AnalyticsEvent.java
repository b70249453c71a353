/*
 * Analytics record built through AnalyticsEventBuilder, which holds fields with defaults. build
 * passes the builder to the private constructor, which is the only way to create an event.
 */
package com.welritro.event;

import com.alibaba.fastjson.JSONObject;

public class AnalyticsEvent extends BaseEvent {
	private String eventType;
	/**
	 * These initial values are always overwritten by the constructor with the builder's values.
	 */
	private String action = "null";
	private String source = "null";
	private String target;
	private String page;
	private String extra;
	private JSONObject params;
	private String priority;
	private String eventId;
	private JSONObject extras;
	private String value;
	private String label;
	
	/**
	 * Copies every builder field, so later builder changes do not reach this event; the params and
	 * extras JSONObjects are shared by reference.
	 */
	private AnalyticsEvent(AnalyticsEventBuilder builder) {
		eventId = builder.eventId;
		eventType = builder.eventType;
		action = builder.action;
		source = builder.source;
		target = builder.target;
		label = builder.label;
		value = builder.value;
		page = builder.page;
		extra = builder.extra;
		params = builder.params;
		priority = builder.priority;
		extras = builder.extras;
	}
	
	public static class AnalyticsEventBuilder {
		private String eventId = "";
		private JSONObject params;
		private String eventType = "";
		/**
		 * action and source default to the text "null" and priority to "0"; the other strings
		 * default to empty, and params and extras start as null.
		 */
		private String action = "null";
		private String source = "null";
		private String target = "";
		private String label = "";
		private String value = "";
		private String page = "";
		private String extra = "";
		private String priority = "0";
		private JSONObject extras;
		
		public AnalyticsEventBuilder setExtras(JSONObject extras) {
			this.extras = extras;
			return this;
		}

		public AnalyticsEventBuilder setEventType(String eventType) {
			this.eventType = eventType;
			return this;
		}
		
		public AnalyticsEventBuilder setAction(String action) {
			this.action = action;
			return this;
		}
		
		public AnalyticsEventBuilder setSource(String source) {
			this.source = source;
			return this;
		}
		
		public AnalyticsEventBuilder setTarget(String target) {
			this.target = target;
			return this;
		}
		
		public AnalyticsEventBuilder setPage(String page) {
			this.page = page;
			return this;
		}
		
		public AnalyticsEventBuilder setExtra(String extra) {
			this.extra = extra;
			return this;
		}
		
		public AnalyticsEventBuilder setPriority(String priority) {
			this.priority = priority;
			return this;
		}
		
		public AnalyticsEventBuilder setValue(String value) {
			this.value = value;
			return this;
		}
		
		public AnalyticsEventBuilder setEventId(String eventId) {
			this.eventId = eventId;
			return this;
		}

		public AnalyticsEventBuilder setLabel(String label) {
			this.label = label;
			return this;
		}

		/**
		 * Parses the text with fastjson; a parse exception is swallowed and the earlier params
		 * value is kept.
		 */
		public AnalyticsEventBuilder setParams(String params) {
			try {
				this.params = JSONObject.parseObject(params);
			} catch (Exception e) {
			}
			return this;
		}
		
		public AnalyticsEvent build() {
			// Each call makes a new event from the builder's current values, so one builder can
			// produce several events.
			return new AnalyticsEvent(this);
		}
		
	}
}
