/*
 * Stand-in for the phone-maker's framework class miui.util.SystemUtils (present only on the maker's
 * own phones). Off those phones no adjusted IR data and no X1 model apply.
 */
package miui.util;

public class SystemUtils {
    public static final boolean IS_X1 = false;

    public static boolean isAdjustedMiboxIrData() {
        return false;
    }
}
