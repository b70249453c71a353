/*
 * Holds two int constants; app_user_used is exactly one above app_install_count.
 */
package com.xiaomi.mitv.assistantcommon;

public final class AppUsageIds {
    public static final int app_install_count = 2131230720;
    public static final int app_user_used = 2131230721;
    public AppUsageIds() {}
}
