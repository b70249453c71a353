/*
 * Base for stored events, holding the numeric type, event id, millisecond time and a tag.
 * Subclasses write themselves to an EventStorage and dispatch to the static visitor list. load
 * reads id and time from a cursor row; the subclasses that override it call it first, then read
 * their own columns.
 */
package com.xiaomi.g.analytics.store;

import android.database.Cursor;

import java.util.List;

public abstract class StatEvent implements Cloneable {
	/**
	 * Set by PersistenceManager.query to the name of the filter that passed this event.
	 */
	protected String tag;
	protected Integer type;
	protected String eventId;
	protected long time;
	/**
	 * Static, so one listener list is shared by every event; while null, dispatch does nothing.
	 */
	protected static List<EventVisitor> listeners;

	public static void setListeners(List<EventVisitor> listeners) {
		StatEvent.listeners = listeners;
	}

	public StatEvent() {
		this.setTime(System.currentTimeMillis());
	}

	public abstract void write(EventStorage storage);

	public abstract void dispatch();

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return this.tag;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getEventId() {
		return this.eventId;
	}

	public Integer getType() {
		return this.type;
	}

	public void load(Cursor c) {
		if (c != null) {
			this.eventId = c.getString(c.getColumnIndexOrThrow("event_id"));
			// Time is stored as text, so parseLong throws if the column is not a number.
			this.time = Long.parseLong(c.getString(c
					.getColumnIndexOrThrow("time")));
		}
	}

	/**
	 * Shallow copy: reference fields, such as a MapEvent's map, are shared with the original.
	 */
	public Object clone() {
		StatEvent event = null;
		try {
			event = (StatEvent) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return event;
	}

}
