package com.xiaomi.passport;

/**
 * How the account screens are shown; dialogMode is set when they show as a dialog.
 */
public final class PassportConfig {
    public static boolean dialogMode = false;
}
