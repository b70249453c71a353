/*
 * Holds one int constant, dimenRes, assigned once when the class loads.
 */
package com.xiaomi.passport;

public final class ColorIds {
    public static final int dimenRes;

    static {
        dimenRes = 2131165184;
    }
}
