/*
 * Logging contract with two overloads keyed by java.util.logging Level, one taking a Throwable.
 */
package app.logging;

import java.util.logging.Level;

public interface Logger {
    void log(Level level, String msg);

    void log(Level level, String msg, Throwable th);
}
