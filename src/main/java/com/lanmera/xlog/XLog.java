package com.lanmera.xlog;

import com.evlerio.quasanix.common.Logger;

/**
 * Tagged log lines of the app's modules; untagged ones go under the tag "XLog".
 */
public class XLog {

    private static final String TAG = "XLog";

    private XLog() {
    }

    public static void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void logInfo(String msg) {
        Logger.info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
