/*
 * Reads and writes StatEvents through an EventStorage, running open, save and close as tasks on
 * one shared background HandlerThread. init or openReadOnly sets the context and mode, then posts
 * the task that opens storage. enqueue posts saves, which write only in read-write mode once ready
 * is set. query runs on the caller's thread: it rebuilds each row into its event class by numeric
 * type, keeps events that pass their matching filter, then deletes the table.
 */
package com.xiaomi.g.analytics.store;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.xiaomi.stat.store.db.EventDatabase;
import com.xiaomi.stat.store.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PersistenceManager {
	Context context;
	EventStorage storage;
	boolean ready = false;
	private StoreMode mode = StoreMode.READ_WRITE;
	private TypeRegistry<EventStorage> storageRegistry = new TypeRegistry<EventStorage>();
	private TypeRegistry<StatEvent> eventRegistry = new TypeRegistry<StatEvent>();
	/**
	 * Static, so every manager shares one thread and queue, and tasks run one at a time in posting
	 * order.
	 */
	private static HandlerThread thread;
	private static Handler handler;
	/**
	 * Running total across all queries in the process, used only in the log line.
	 */
	private static int sentCount;

	EventDatabase database = null;

	static {
		thread = new HandlerThread("PersistanceThread");
		thread.start();
		handler = new Handler(thread.getLooper());
		sentCount = 0;
	}

	public PersistenceManager() {
		// Keys are the type column values as text, matching the type each event constructor sets.
		eventRegistry.register(MapEvent.class, "2");
		eventRegistry.register(KeyPairEvent.class, "1");
		eventRegistry.register(PageViewStatEvent.class, "3");
		eventRegistry.register(FlagEvent.class, "4");
		storageRegistry.register(SQLiteStore.class,
                "ANALYTICS.SQLITESTORE");
	}

	public List<StatEvent> query(String tablename, List<EventFilter> filters) {
		if (this.storage != null) {
			Cursor c = this.storage.query(tablename);
			if (c != null) {
				List<StatEvent> list = new ArrayList<StatEvent>();
				try {
					while (c.moveToNext()) {
						int intType = c.getInt(c.getColumnIndexOrThrow("type"));
						// An unregistered type code yields null, and the row is skipped.
						StatEvent event = this.eventRegistry
								.create(new StringBuilder().append(intType)
										.toString());
						if (event != null) {
							event.load(c);
							// Only the first filter whose pattern matches decides; if its sampling
							// or version check fails, the event is dropped without trying later
							// filters.
							for (EventFilter filter : filters) {
								if (filter.matchesEvent(event.getEventId()) == true) {
									if (filter.shouldSend(Build.VERSION.INCREMENTAL)) {
										event.setTag(filter.getName());
										sentCount = sentCount + 1;
										Log.d("tracklog", "send " + sentCount);
										list.add(event);
									}
									break;
								}
							}
						}
					}
				} catch (IllegalArgumentException e) {
					// A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
					// That stops reading, but the events kept so far are still returned and the
					// table is still deleted.
					e.printStackTrace();
				}
				c.close();
				// Deleting after the read means rows dropped by the filters are gone for any later
				// query.
				this.storage.delete(tablename);
				return list;
			}
		}
		return Collections.emptyList();
	}

	public void close() {
		post(closeTask);
	}

	/**
	 * Field initializers run before the constructor body, so this task exists before any post.
	 */
	private Runnable closeTask = new CloseTask(this);

	public void init(Context context) {
		// The application context outlives any activity passed in, and the background tasks keep
		// it.
		this.context = context.getApplicationContext();
		this.mode = StoreMode.READ_WRITE;
		post(initTask);
	}

	private Runnable initTask = new InitTask(this);

	public void openReadOnly(Context context, String name) {
		this.context = context.getApplicationContext();
		this.mode = StoreMode.READ_ONLY;
		post(new OpenTask(this, name));
	}

	public void enqueue(StatEvent event) {
		post(new SaveTask(this, event));
	}

	private void post(Runnable action) {
		if (action != null) {
			// Wraps each task in SafeRunnable, so an exception is logged instead of escaping on
			// the shared thread.
			handler.post(new SafeRunnable(this, action));
		}
	}

	/**
	 * Closes any previous storage first, so at most one is held; the registry then builds a fresh
	 * store by reflection.
	 */
	void openStorage(String dbName) {
		if (this.storage != null) {
			this.storage.close();
		}
		this.storage = this.storageRegistry
				.create("ANALYTICS.SQLITESTORE");
		this.storage.open(this.context, dbName);
	}

	/**
	 * Compares whole days as TimeUtil.toDays counts them: e.g. today 100 and last modified 93
	 * gives 7, so the file is deleted.
	 */
	void cleanOldDatabase(String currentName) {
		long currentTimestamp = TimeUtil
				.toDays(System.currentTimeMillis());
		File db = this.context.getDatabasePath(currentName);
		if ((db.exists())
				&& (currentTimestamp
						- TimeUtil.toDays(db.lastModified()) >= 7L)) {
			TimeUtil.deleteDatabase(this.context,
					currentName);
		}
	}

	/**
	 * Writes only when storage is open, mode is READ_WRITE and ready is set. The lastTime update
	 * and database notification happen whenever a database exists, even if nothing was written.
	 */
	void save(StatEvent event) {
		if ((this.storage != null) && (StoreMode.READ_WRITE == this.mode)
				&& (this.ready)) {
			event.write(this.storage);
		}
		if (this.database != null) {
			this.lastTime = System.currentTimeMillis();
			this.database.onEventSaved();
		}
	}

	/**
	 * Millisecond time of the last save handled while a database exists; InitTask resets it to 0.
	 */
	long lastTime;
}
