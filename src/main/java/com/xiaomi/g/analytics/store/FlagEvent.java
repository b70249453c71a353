/*
 * Type 4 event carrying a param string and a boolean flag, which is stored in the value column as
 * "1" or "0".
 */
package com.xiaomi.g.analytics.store;

import android.database.Cursor;

public class FlagEvent extends StatEvent {

	private String param;
	private boolean flag;

	public FlagEvent() {
		this.type = 4;
		this.param = "";
		this.flag = false;
	}

	public void load(Cursor c) {
		super.load(c);
		if (c != null) {
			this.param = c.getString(c.getColumnIndexOrThrow("param"));
			// Reads the value column as an int, so any positive number loads as true and "0" loads
			// as false.
			this.flag = (c.getInt(c.getColumnIndexOrThrow("value")) > 0);
		}
	}

	public void write(EventStorage storage) {
		if (storage != null) {
			storage.insert(type, eventId, param, Long.toString(time),
					this.flag ? "1" : "0");
		}
	}

	/**
	 * Sends itself to each listener's visitFlag; nothing happens while no listener list is set.
	 */
	public void dispatch() {
		if (listeners != null) {
			for(EventVisitor v : listeners) {
				v.visitFlag(this);
			}
		}
	}

	public String getParam() {
		return this.param;
	}

	public boolean isFlag() {
		return this.flag;
	}
}
