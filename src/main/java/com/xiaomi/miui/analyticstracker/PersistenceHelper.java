/*
 * On class load, starts one shared background thread, then binds a handler to its looper, which
 * exists only after the thread has started.
 */
package com.xiaomi.miui.analyticstracker;

import android.os.Handler;
import android.os.HandlerThread;

class PersistenceHelper {
    private static HandlerThread thread = new HandlerThread("PersistanceThread");
    private static Handler handler;
    private static int counter;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
        counter = 0;
    }

    private enum Mode {
        READ_WRITE,
        READ_ONLY;
    }
}
