/*
 * Accumulates log lines in a shared, lock-guarded buffer and pushes the full text to one listener
 * after each append.
 */
package com.ixvivex.feature.lantetor;

class LogBuffer {
    private static StringBuilder buffer = new StringBuilder();

    static LogListener listener;

    static synchronized void clear() {
        buffer = new StringBuilder();
        buffer.append("===============================");
    }

    static synchronized String getLog() {
        return buffer.toString();
    }

    static void append(String m) {
        String text;
        synchronized (LogBuffer.class) {
            buffer.append("\n" + m);
            text = buffer.toString();
        }
        // The listener is read once and called outside the lock, so a slow callback does not block
        // other loggers.
        LogListener listener = LogBuffer.listener;
        if (listener != null) {
            listener.onLog(text);
        }
    }

}
