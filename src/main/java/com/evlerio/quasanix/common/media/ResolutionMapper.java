/*
 * Converts the byte resolution codes used by the media classes into Resolution values.
 */
package com.evlerio.quasanix.common.media;

public final class ResolutionMapper {
    /**
     * Codes 1, 2 and 3 give the fixed definitions; 4 and any other value, such as 0, give
     * AUTO_SELECT.
     */
    public static Resolution toDefinition(byte resolution) {
        Resolution ret = Resolution.AUTO_SELECT;
        if (1 == resolution) {
            ret = Resolution.STANDARD_DEFINITION;
        } else if (2 == resolution) {
            ret = Resolution.HIGH_DEFINITION;
        } else if (3 == resolution) {
            ret = Resolution.SUPER_HIGH_DEFINITION;
        } else if (4 == resolution) {
            ret = Resolution.AUTO_SELECT;
        }
        return ret;
    }
}
