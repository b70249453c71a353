/*
 * Background setup posted by PersistenceManager.init. It creates the EventDatabase and resets
 * lastTime. Only when TimeUtil reports availability does it remove a stale database and open
 * storage under the current name.
 */
package com.xiaomi.g.analytics.store;

import com.xiaomi.stat.store.db.EventDatabase;
import com.xiaomi.stat.store.util.TimeUtil;

class InitTask implements Runnable {
    final PersistenceManager manager;

    InitTask(PersistenceManager manager) {
            this.manager = manager;
    }

    public void run() {
            this.manager.database = new EventDatabase(this.manager.context);
            this.manager.lastTime = 0L;
            // ready gates save: while it is false, events are not written even if storage is open.
            this.manager.ready = TimeUtil.isAvailable(this.manager.context);
            if (this.manager.ready) {
                    String dbName = TimeUtil.getDatabaseName();
                    this.manager.cleanOldDatabase(dbName);
                    this.manager.openStorage(dbName);
            }
    }
}
