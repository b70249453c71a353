/*
 * Storage contract used by PersistenceManager and the StatEvent subclasses. insert takes the five
 * column values the events write, while query and delete act on a named table.
 */
package com.xiaomi.g.analytics.store;

import android.content.Context;
import android.database.Cursor;

interface EventStorage {
	public void open(Context context, String name);
	public void close();
	public Cursor query(String tablename);
	public void insert(Integer type, String eventId, String param, String time, String value);
	public void delete(String tablename);
}
