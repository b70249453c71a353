package quasanix;

import android.util.Log;

/**
 * Both methods drop output unless debugEnabled is on. All lines use the tag "QuasanixSdk".
 */
public class QuasanixLog {

    public static void error(String log) {
        if (QuasanixConfig.getInstance().debugEnabled) {
            Log.e("QuasanixSdk", log);
        }
    }

    public static void warn(String log) {
        if (QuasanixConfig.getInstance().debugEnabled) {
            Log.w("QuasanixSdk", log);
        }
    }
}
