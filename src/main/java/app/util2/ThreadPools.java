package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared threads: a cached pool for background and I/O work, and the main thread
 * (through a Handler) for results and UI work.
 */
public class ThreadPools {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            runOnMainThread(command);
        }
    };

    private static final ExecutorService BACKGROUND = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new NamedFactory("pool-bg"));

    private static final ExecutorService IO = new ThreadPoolExecutor(
            4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedFactory("pool-io"));

    static {
        ((ThreadPoolExecutor) IO).allowCoreThreadTimeOut(true);
    }

    private ThreadPools() {
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }

    public static Executor getExecutor() {
        return BACKGROUND;
    }

    public static Executor getWorkExecutor() {
        return BACKGROUND;
    }

    public static Executor getWorkerExecutor() {
        return BACKGROUND;
    }

    public static Executor getCacheExecutor() {
        return BACKGROUND;
    }

    public static Executor ioExecutor() {
        return IO;
    }

    public static Executor getIoExecutor() {
        return IO;
    }

    public static Executor mainExecutor() {
        return MAIN_EXECUTOR;
    }

    public static Executor getMainExecutor() {
        return MAIN_EXECUTOR;
    }

    public static Executor getUiExecutor() {
        return MAIN_EXECUTOR;
    }

    public static Executor callbackExecutor() {
        return MAIN_EXECUTOR;
    }

    public static Executor getResultExecutor() {
        return MAIN_EXECUTOR;
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void executeInCache(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runOnWorker(Runnable task) {
        execute(task);
    }

    /** Queues the task on the main thread. */
    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void postToMain(Runnable task) {
        post(task);
    }

    public static void postToMainThread(Runnable task) {
        post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN_HANDLER.removeCallbacks(task);
    }

    /** Runs the task at once when called on the main thread, else queues it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }
}
