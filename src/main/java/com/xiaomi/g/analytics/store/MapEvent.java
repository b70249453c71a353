/*
 * Type 2 event holding a string map and a long value. The map is flattened into the param column
 * as name$value$ pairs and rebuilt on load, while the value is stored as decimal text.
 */
package com.xiaomi.g.analytics.store;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MapEvent extends StatEvent {
	private Map<String, String> params;

	private long value;

	/**
	 * No-argument form used when TypeRegistry rebuilds rows; load then fills the fields.
	 */
	public MapEvent() {
		this.type = 2;
		this.params = null;
		this.value = 0L;
	}

	public MapEvent(String eventId, Map<String, String> params, long value) {
		this.type = 2;
		this.eventId = eventId;
		this.params = params;
		this.value = value;
	}

	/**
	 * Each entry adds name$value$, e.g. {a=1,b=2} may give "a$1$b$2$" in the map's iteration
	 * order; a null map gives an empty string.
	 */
	private String serializeParams(Map<String, String> params) {
		String format = "";
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			for (String name : params.keySet()) {
				sb.append(name);
				sb.append('$');
				sb.append(params.get(name));
				sb.append('$');
			}
			format = sb.toString();
		}
		return format;
	}

	private void parseParams(String line) {
		// A null or empty line leaves params as it was, which is null for a default-constructed
		// event.
		if(!TextUtils.isEmpty(line)) {
			this.params = new HashMap<String, String>();
			// split drops the trailing empty part, so "a$1$b$2$" gives four parts and the pairs
			// (a,1),(b,2); an odd last part with no partner is ignored.
			String[] splits = line.split("\\$");
			for(int i = 0; i < splits.length - 1; i+=2) {
				this.params.put(splits[i], splits[i+1]);
			}
		}
	}

	public void load(Cursor c) {
		super.load(c);
		if (c != null) {
			// Long.parseLong throws NumberFormatException if the value column is not a whole
			// number.
			this.value = Long.parseLong(c.getString(c
					.getColumnIndexOrThrow("value")));
			String line = c.getString(c.getColumnIndexOrThrow("param"));
			parseParams(line);
		}
	}

	public void write(EventStorage storage) {
		if (storage != null) {
			storage.insert(type, eventId, serializeParams(this.params),
					Long.toString(this.time), Long.toString(this.value));
		}
	}

	public void dispatch() {
		if (listeners != null) {
			for(EventVisitor v : listeners) {
				v.visitMap(this);
			}
		}
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public long getValue() {
		return this.value;
	}
}
