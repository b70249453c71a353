/*
 * Static pause helpers taking milliseconds; pause delegates to pauseWithReason.
 */
package com.ixvivex.feature.lantetor;

public class DelayUtil {

    public static void pause(int timeMillis) {
        pauseWithReason(timeMillis, "");
    }

    public static void pauseWithReason(int timeMillis, String reason) {
    }
}
