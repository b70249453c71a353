/*
 * Background task that opens storage under the given name through the manager, which closes any
 * storage already open.
 */
package com.xiaomi.g.analytics.store;

class OpenTask implements Runnable {
    private final String name;
    final PersistenceManager manager;

    OpenTask(PersistenceManager manager, String name) {
            this.manager = manager;
            this.name = name;
    }

    public void run() {
            this.manager.openStorage(this.name);
    }
}
