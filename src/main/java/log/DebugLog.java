package log;

import com.xiaomi.mitv.social.log.Logger2;

/**
 * Debug lines built from a format and its arguments (String.format), written by Logger2.
 */
public class DebugLog {

    private DebugLog() {
    }

    public static void debug(String format, Object... args) {
        Logger2.debug(format, args);
    }

    public static void log(String format, Object... args) {
        Logger2.debug(format, args);
    }

    public static void error(String format, Object... args) {
        Logger2.error(format, args);
    }
}
