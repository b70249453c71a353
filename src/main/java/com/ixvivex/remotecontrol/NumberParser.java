/*
 * Parses decimal integers. Any text that Integer.parseInt rejects, including null, empty, or a
 * value outside int range such as "2147483648", is logged and replaced by a default, which is zero
 * for parseInt.
 */
package com.ixvivex.remotecontrol;

import com.evlerio.quasanix.common.Logger;

public class NumberParser {
    public static int parseInt(String txt) {
        return parseIntOrDefault(txt, 0);
    }

    public static int parseIntOrDefault(String txt, int defaultVal) {
        try {
            return Integer.parseInt(txt);
        } catch (NumberFormatException e) {
            Logger.error("RC_SCREEN", "number format error " + e.getMessage());
        }
        return defaultVal;
    }
}
