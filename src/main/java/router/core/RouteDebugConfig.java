package router.core;

import android.util.Log;

/**
 * 路由的调试开关与日志.
 */
public class RouteDebugConfig {
    private static final String TAG = "Router";
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        RouteDebugConfig.debug = debug;
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }
}
