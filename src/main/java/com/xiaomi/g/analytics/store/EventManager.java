/*
 * Public front for reading stored events. open starts read-only storage on the background thread,
 * query reads and filters it, and close releases it.
 */
package com.xiaomi.g.analytics.store;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class EventManager {

	private PersistenceManager persistance = new PersistenceManager();

	public List<StatEvent> query(String tablename, List<EventFilter> filters) {
		if(persistance != null)
			return persistance.query(tablename, filters);
		else
			return Collections.emptyList();
	}

	public void close() {
		if(persistance != null)
			persistance.close();
	}

	/**
	 * Only posts the work; a query made before that work runs finds no storage and returns an
	 * empty list.
	 */
	public void open(Context context, String type) {
		persistance.openReadOnly(context, type);
	}
}
