package app.logging;

import android.util.Log;

import java.util.logging.Level;

public class LiveEventBusLogger implements Logger {

    @Override
    public void log(Level level, String msg) {
        if (level == Level.SEVERE) Log.e("[LiveEventBus]", msg);
        else if (level == Level.WARNING) Log.w("[LiveEventBus]", msg);
        // INFO, CONFIG and all other levels are not printed
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level == Level.SEVERE) Log.e("[LiveEventBus]", msg, th);
        else if (level == Level.WARNING) Log.w("[LiveEventBus]", msg, th);
        // INFO, CONFIG and all other levels are not printed
    }
}
