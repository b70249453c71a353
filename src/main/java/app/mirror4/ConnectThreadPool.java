package app.mirror4;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool that runs the RC link's socket workers. create() (re)builds it with the given sizes;
 * getInstance() returns it, building a default one when create was not called.
 */
public final class ConnectThreadPool {
    private static ThreadPoolExecutor instance;

    private ConnectThreadPool() {
    }

    public static synchronized ThreadPoolExecutor create(int core, int max, long keepAlive, TimeUnit unit,
                                                         final String name) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // Workers block for the life of a connection, so the queue must not hold them back.
        instance = new ThreadPoolExecutor(Math.max(max, core), Math.max(max, core), keepAlive, unit,
                new LinkedBlockingQueue<>(), factory);
        instance.allowCoreThreadTimeOut(true);
        return instance;
    }

    public static synchronized ThreadPoolExecutor getInstance() {
        if (instance == null) {
            create(2, 2, 10L, TimeUnit.SECONDS, "connect");
        }
        return instance;
    }
}
