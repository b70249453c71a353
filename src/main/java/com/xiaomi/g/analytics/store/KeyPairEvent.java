/*
 * Type 1 event holding a category and key, packed into the param column as "category$key"; the
 * value column gets "false".
 */
package com.xiaomi.g.analytics.store;

import android.database.Cursor;
import android.text.TextUtils;

public class KeyPairEvent extends StatEvent {

	private String category;
	private String key;

	public KeyPairEvent() {
		this.type = 1;
		this.category = "";
		this.key = "";
	}

	/**
	 * Splits on '$' and keeps the first two parts, e.g. "ui$click" gives category ui and key
	 * click. An empty string, or one giving fewer than two parts (such as "ui$"), leaves the
	 * current values.
	 */
	private void parseParam(String param) {
		if (!TextUtils.isEmpty(param)) {
			String[] parts = param.split("\\$");
			if (parts.length > 1) {
				this.category = parts[0];
				this.key = parts[1];
			}
		}
	}

	/**
	 * Category and key must not contain '$' to load back as they were written.
	 */
	private String buildParam() {
		StringBuilder sb = new StringBuilder(this.category);
		sb.append('$');
		sb.append(this.key);
		return sb.toString();
	}

	public void load(Cursor c) {
		super.load(c);
		if (c != null) {
			this.parseParam(c
					.getString(c.getColumnIndexOrThrow("param")));
		}
	}

	public void write(EventStorage storage) {
		if (storage != null) {
			storage.insert(type, eventId, buildParam(), Long.toString(time),
					Boolean.toString(false));
		}
	}

	public void dispatch() {
		if (listeners != null) {
			for(EventVisitor v : listeners) {
				v.visitKeyPair(this);
			}
		}
	}

	public String getCategory() {
		return category;
	}

	public String getKey() {
		return key;
	}
}
