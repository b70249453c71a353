/*
 * Stand-in for the analytics SDK's SQLite event store (vendor SDK, not served by any registry):
 * one table, named after its database, through the store's EventDbHelper; rows are written with
 * bound values.
 */
package com.xiaomi.g.analytics.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class SQLiteStore implements EventStorage {
    private EventDbHelper helper;
    private String table;

    public SQLiteStore() {
    }

    @Override
    public void open(Context context, String name) {
        close();
        table = tableName(name);
        helper = new EventDbHelper(context, name, table, 1);
    }

    @Override
    public void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    @Override
    public Cursor query(String tablename) {
        if (helper == null) {
            return null;
        }
        return helper.getReadableDatabase().query(tableName(tablename), null, null, null, null, null, "_id");
    }

    @Override
    public void insert(Integer type, String eventId, String param, String time, String value) {
        if (helper == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("event_id", eventId);
        row.put("param", param);
        row.put("time", time);
        row.put("value", value);
        helper.getWritableDatabase().insert(table, null, row);
    }

    @Override
    public void delete(String tablename) {
        if (helper != null) {
            helper.getWritableDatabase().delete(tableName(tablename), null, null);
        }
    }

    /** A database or table name as an SQL identifier: letters, digits and '_' only. */
    private static String tableName(String name) {
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
