/*
 * Keeps an in-memory log of timestamped messages, except when the config says phone. Entries are
 * stored newest first in a singly linked list that trimOldest caps. dump returns them joined by
 * newlines.
 */
package com.ixvivex.remotecontrol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugLog {

    private static class LogEntry {
        String message;
        LogEntry next;

        private LogEntry(String message, LogEntry next) {
            this.message = message;
            this.next = next;
        }
    }
    private DebugLog() {
    }

    /**
     * Newest entry; each log call pushes in front, so dump prints newest first.
     */
    private static LogEntry head;
    private static int size;
    /**
     * SimpleDateFormat is not thread-safe, which is why format is only called inside the class
     * lock in log.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String dump() {
        if (size > 0) {
            StringBuilder builder = new StringBuilder();
            LogEntry entry = head;
            while (entry != null) {
                builder.append(entry.message + "\n");
                entry = entry.next;
            }
            return builder.toString();
        }
        // Returns null, not an empty string, when nothing has been logged.
        return null;
    }

    public static void log(String message) {
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isPhone()) {
            return;
        }
        synchronized (DebugLog.class) {
            String time = timeFormat.format(new Date());
            head = new LogEntry(time + "   " + message, head);
            size++;
            trimOldest();
        }
    }

    // Once the log reaches 1024 entries, drop everything after the newest 512
    private static void trimOldest() {
        LogEntry entry;
        int i;
        // Example: when size reaches 1024, the walk moves from head (i = 1) to the 512th entry,
        // cuts its next link and sets size to 512.
        if (size >= 1024) {
            entry = head;
            i = 1;
            while (i < 512) {
                i++;
                entry = entry.next;
            }
            size = i;
            entry.next = null;
        }
    }
}
