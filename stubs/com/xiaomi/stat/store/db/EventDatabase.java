/*
 * Stand-in for the analytics SDK's event database notifier (vendor SDK, not served by any
 * registry). The SDK's uploader is not rebuilt: the stand-in counts the events saved since it
 * was made and sends nothing.
 */
package com.xiaomi.stat.store.db;

import android.content.Context;

public class EventDatabase {
    private int savedCount;

    public EventDatabase(Context context) {
    }

    /** Told after each event the store has taken. */
    public synchronized void onEventSaved() {
        savedCount++;
    }
}
