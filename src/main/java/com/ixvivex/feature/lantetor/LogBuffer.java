package com.ixvivex.feature.lantetor;

class LogBuffer {
    private static StringBuilder buffer = new StringBuilder();

    static LogListener listener;

    /**
     * Starts a fresh buffer with a separator line. Until cleared, the buffer keeps growing.
     */
    static void clear() {
        buffer = new StringBuilder();
        buffer.append("===============================");
    }

    static String getLog() {
        return buffer.toString();
    }

    static void append2(String m) {
        // Every message is put on a new line, and the listener receives the full text.
        buffer.append("\n" + m);
        LogListener listener = LogBuffer.listener;
        if (listener != null) {
            listener.onLog(buffer.toString());
        }
    }

}
