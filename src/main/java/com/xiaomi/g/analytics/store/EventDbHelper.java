/*
 * SQLiteOpenHelper that creates one event table, named at construction. Its columns match what
 * EventStorage.insert writes (type, event_id, param, time, value), plus an autoincrement id.
 */
package com.xiaomi.g.analytics.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventDbHelper extends SQLiteOpenHelper {

	private String tableName;
	
	public EventDbHelper(Context context, String name, String tableName, int version) {
		super(context, name, null, version);
		this.tableName = tableName;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table name is spliced in with String.format, so it must be a valid SQL identifier.
		String hasCreatedDB = "create table %s(_id integer primary key autoincrement, type integer, event_id text, param text, time text, value text)"; 
		db.execSQL(String.format(hasCreatedDB, tableName));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
