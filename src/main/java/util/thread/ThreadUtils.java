/*
 * Reports whether the calling thread is the main looper thread.
 */
package util.thread;

import android.os.Looper;

public final class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
