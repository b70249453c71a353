/*
 * Lists the video quality choices from standard to super high, plus automatic selection.
 */
package com.evlerio.quasanix.common.video;

public enum Definition {
    STANDARD_DEFINITION,
    HIGH_DEFINITION,
    SUPER_HIGH_DEFINITION,
    AUTO_SELECT
}
