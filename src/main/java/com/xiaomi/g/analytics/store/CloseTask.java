/*
 * Runs on the manager's handler thread to close the current storage and clear the reference, so
 * later saves and queries find null storage and skip.
 */
package com.xiaomi.g.analytics.store;

class CloseTask implements Runnable {
    final PersistenceManager manager;

    CloseTask(PersistenceManager manager) {
            this.manager = manager;
    }

    public void run() {
            if (this.manager.storage != null) {
                    this.manager.storage.close();
                    this.manager.storage = null;
            }
    }
}
