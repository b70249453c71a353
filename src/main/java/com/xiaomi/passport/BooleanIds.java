/*
 * Holds one int constant, boolRes, assigned once when the class loads.
 */
package com.xiaomi.passport;

public final class BooleanIds {
    public static final int boolRes;

    static {
        boolRes = 2131099650;
    }
}
