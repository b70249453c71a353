package screen;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the phone's screen on while the phone is used as the TV's microphone: one process-wide
 * wake lock, taken by acquire and let go by release.
 */
public class ScreenKeeper {

    private static PowerManager.WakeLock sWakeLock;

    @SuppressWarnings("deprecation")
    public static synchronized void acquire(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tvassistant:ScreenKeeper");
            sWakeLock.setReferenceCounted(false);
        }
        sWakeLock.acquire();
    }

    public static synchronized void release(Context context) {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
