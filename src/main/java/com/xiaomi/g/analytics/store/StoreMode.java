/*
 * READ_ONLY stops PersistenceManager.save from writing; READ_WRITE allows it.
 */
package com.xiaomi.g.analytics.store;

enum StoreMode {
    READ_WRITE, READ_ONLY;
}
