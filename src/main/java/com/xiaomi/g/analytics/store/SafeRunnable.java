/*
 * Wraps a posted task so any Exception it throws is logged rather than reaching the handler
 * thread's looper; Errors still propagate.
 */
package com.xiaomi.g.analytics.store;

import android.util.Log;

class SafeRunnable implements Runnable {
    private final Runnable runnable;
    final PersistenceManager manager;

    SafeRunnable(PersistenceManager manager, Runnable runnable) {
            this.manager = manager;
            this.runnable = runnable;
    }

    public void run() {
            try {
                    this.runnable.run();
            } catch (Exception e) {
                Log.e("PersistanceHelper", "schedule persistance job failed", e);
            }
    }
}
