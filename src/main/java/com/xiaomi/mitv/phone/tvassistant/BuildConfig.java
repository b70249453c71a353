package com.xiaomi.mitv.phone.tvassistant;

/**
 * Build constants of the app, as the Android build would generate them for a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
