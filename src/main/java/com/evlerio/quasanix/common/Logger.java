package com.evlerio.quasanix.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * The app's tagged logger. Lines at or above the level (android.util.Log priorities) go to logcat
 * while the console is on, and to a log file once a builder has turned file output on.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private static volatile int level = Log.VERBOSE;
    private static volatile String defaultTag = DEFAULT_TAG;
    private static volatile boolean consoleEnabled = true;

    // File output, set through the Builder.
    private static boolean fileEnabled;
    private static File logDir;
    private static String filePrefix = "log";
    private static int bufferSize = 8 * 1024;
    private static long maxFileSize = 10 * 1024 * 1024;
    private static long flushIntervalMs;
    private static boolean compressEnabled;
    private static final StringBuilder buffer = new StringBuilder();
    private static long lastFlush = System.currentTimeMillis();
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Logger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setLogLevel(int newLevel) {
        setLevel(newLevel);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String msg) {
        debug(defaultTag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(defaultTag, msg);
    }

    public static void log(Throwable th) {
        write(Log.ERROR, defaultTag, String.valueOf(th), th);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(defaultTag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        info(defaultTag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String msg) {
        warn(defaultTag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable th) {
        write(Log.ERROR, tag, msg, th);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }

    public static void error(String msg) {
        error(defaultTag, msg);
    }

    public static void error(Throwable th) {
        write(Log.ERROR, defaultTag, String.valueOf(th), th);
    }

    public static void logError(String msg) {
        error(defaultTag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String msg) {
        error(defaultTag, msg);
    }

    private static void write(int priority, String tag, String msg, Throwable th) {
        if (priority < level) {
            return;
        }
        if (tag == null) {
            tag = defaultTag;
        }
        if (msg == null) {
            msg = "null";
        }
        if (consoleEnabled) {
            if (th != null) {
                Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(th));
            } else {
                Log.println(priority, tag, msg);
            }
        }
        if (fileEnabled) {
            appendToFile(priority, tag, th != null ? msg + '\n' + Log.getStackTraceString(th) : msg);
        }
    }

    private static synchronized void appendToFile(int priority, String tag, String msg) {
        if (logDir == null) {
            return;
        }
        long now = System.currentTimeMillis();
        buffer.append(TIME_FORMAT.format(new Date(now))).append(' ')
                .append("VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE)))).append('/')
                .append(tag).append(": ").append(msg).append('\n');
        if (buffer.length() >= bufferSize || (flushIntervalMs > 0 && now - lastFlush >= flushIntervalMs)) {
            flush();
        }
    }

    /**
     * Writes buffered lines to today's file; a file that has reached the maximum size is rolled
     * to a numbered name (gzipped when compression is on) and a new one is begun.
     */
    public static synchronized void flush() {
        lastFlush = System.currentTimeMillis();
        if (buffer.length() == 0 || logDir == null) {
            return;
        }
        if (!logDir.exists() && !logDir.mkdirs()) {
            return;
        }
        File file = new File(logDir, filePrefix + "_" + DAY_FORMAT.format(new Date(lastFlush)) + ".log");
        try {
            if (file.length() >= maxFileSize) {
                roll(file);
            }
            Writer writer = new FileWriter(file, true);
            try {
                writer.write(buffer.toString());
            } finally {
                writer.close();
            }
            buffer.setLength(0);
        } catch (IOException e) {
            Log.w(DEFAULT_TAG, "write log file failed: " + e);
        }
    }

    private static void roll(File file) throws IOException {
        int index = 1;
        File rolled;
        do {
            rolled = new File(logDir, file.getName() + "." + index + (compressEnabled ? ".gz" : ""));
            index++;
        } while (rolled.exists());
        if (!compressEnabled) {
            file.renameTo(rolled);
            return;
        }
        InputStream in = new java.io.FileInputStream(file);
        OutputStream out = new GZIPOutputStream(new FileOutputStream(rolled));
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        file.delete();
    }

    /**
     * Sets the default tag and starts a configuration; each setter takes effect at once.
     */
    public static Builder newBuilder(String tag, boolean console, Context context) {
        defaultTag = tag;
        consoleEnabled = console;
        if (logDir == null && context != null) {
            logDir = new File(context.getFilesDir(), "log");
        }
        return new Builder();
    }

    public static class Builder {

        public Builder setConsoleEnabled(boolean enabled) {
            consoleEnabled = enabled;
            return this;
        }

        public Builder setLevel(int newLevel) {
            level = newLevel;
            return this;
        }

        public Builder setFileEnabled(boolean enabled) {
            fileEnabled = enabled;
            return this;
        }

        public Builder setBufferSize(int size) {
            bufferSize = size;
            return this;
        }

        public Builder setMaxFileSize(long size) {
            maxFileSize = size;
            return this;
        }

        public Builder setLogDir(File dir) {
            if (dir != null) {
                logDir = dir;
            }
            return this;
        }

        public Builder setFlushInterval(long seconds) {
            flushIntervalMs = seconds * 1000;
            return this;
        }

        public Builder setCompressEnabled(boolean enabled) {
            compressEnabled = enabled;
            return this;
        }

        public Builder setFilePrefix(String prefix) {
            filePrefix = prefix;
            return this;
        }
    }
}
