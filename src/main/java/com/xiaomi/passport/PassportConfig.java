package com.xiaomi.passport;

/**
 * How the account screens are shown; dialogMode is set when they show as a dialog.
 */
public final class PassportConfig {
    public static boolean dialogMode = false;
    // set when the account screens show their own cancel button
    public static boolean showCancelButton = false;
}
