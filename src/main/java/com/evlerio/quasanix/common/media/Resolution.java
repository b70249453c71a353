/*
 * Resolution choices; ResolutionMapper maps byte codes 1 to 4 onto them in declaration order.
 */
package com.evlerio.quasanix.common.media;

public enum Resolution {
    STANDARD_DEFINITION,
    HIGH_DEFINITION,
    SUPER_HIGH_DEFINITION,
    AUTO_SELECT
}
