/*
 * Background task that hands one event to the manager's save, which decides whether it is written.
 */
package com.xiaomi.g.analytics.store;

class SaveTask implements Runnable {
    final PersistenceManager manager;
    private final StatEvent event;

    SaveTask(PersistenceManager manager, StatEvent event) {
            this.manager = manager;
            this.event = event;
    }

    public void run() {
            this.manager.save(this.event);
    }
}
