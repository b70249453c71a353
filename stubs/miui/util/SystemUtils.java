// Stand-in for the MIUI framework class miui.util.SystemUtils (part of the phone's system image,
// served by no registry): only the members this project calls.
package miui.util;

import android.os.Build;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * Whether this phone's infrared emitter wants the Mi Box code timings adjusted for it; only
     * Xiaomi's own phones declare that, so any other device answers false.
     */
    public static boolean isAdjustedMiboxIrData() {
        return false;
    }
}
