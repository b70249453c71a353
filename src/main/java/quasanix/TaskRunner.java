package quasanix;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs background work on one shared worker thread and delayed work on the main looper. Every
 * method except init() throws RuntimeException until init() has run.
 */
public class TaskRunner {

    private static Executor executor;
    private static Handler mainHandler;

    /**
     * Tasks run one at a time, in the order they were submitted.
     */
    public static void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            QuasanixLog.warn("Quasanix Executor not been init");
            throw new RuntimeException("Quasanix Executor not been init");
        }
    }

    /**
     * Each call creates a new executor and handler. QuasanixClient.init only calls this once.
     */
    public static void init() {
        QuasanixLog.warn("Quasanix Executor init!");
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postDelayed(Runnable runnable, long delayMills) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delayMills);
        } else {
            QuasanixLog.warn("Quasanix Handler not been init 1");
            throw new RuntimeException("Quasanix handler not been init 1");
        }
    }

    public static void cancel(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        } else {
            QuasanixLog.warn("Quasanix Handler not been init 2");
            throw new RuntimeException("Quasanix handler not been init 2");
        }
    }
}
