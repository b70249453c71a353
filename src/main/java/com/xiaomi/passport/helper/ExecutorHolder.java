/*
 * Lazily builds one shared cached thread pool on the first call and returns that same pool to
 * every later caller.
 */
package com.xiaomi.passport.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHolder.class) {
                // The second null check runs inside the lock, so two threads that both saw null
                // cannot each create a pool.
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        return executor;
    }
}
