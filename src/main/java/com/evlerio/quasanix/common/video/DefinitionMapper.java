/*
 * Turns a byte code into a Definition: 1, 2 and 3 give standard, high and super high, while 4 and
 * every other value give AUTO_SELECT.
 */
package com.evlerio.quasanix.common.video;

public class DefinitionMapper {
    public static Definition toDefinition(byte value) {
        if (1 == value) {
            return Definition.STANDARD_DEFINITION;
        } else if (2 == value) {
            return Definition.HIGH_DEFINITION;
        } else if (3 == value) {
            return Definition.SUPER_HIGH_DEFINITION;
        } else if (4 == value) {
            return Definition.AUTO_SELECT;
        }
        // Any unmatched code lands here, for example 0 or 5.
        return Definition.AUTO_SELECT;
    }
}
