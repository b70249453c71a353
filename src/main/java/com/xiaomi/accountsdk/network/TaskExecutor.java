/*
 * Shared cached thread pool that runs the ping and refresh tasks, creating threads as they are
 * needed.
 */
package com.xiaomi.accountsdk.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
