/*
 * Wraps another Logger and forwards both log overloads to it only while enabled. It starts
 * enabled, and setEnabled turns forwarding off or back on.
 */
package app.logging;

import java.util.logging.Level;

public class FilteredLogger implements Logger {

    private boolean mEnable = true;
    private Logger mDelegate;

    public FilteredLogger(Logger delegate) {
        this.mDelegate = delegate;
    }

    public void setEnabled(boolean enabled) {
        this.mEnable = enabled;
    }

    @Override
    public void log(Level level, String msg) {
        if (mEnable) {
            mDelegate.log(level, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (mEnable) {
            mDelegate.log(level, msg, th);
        }
    }
}
