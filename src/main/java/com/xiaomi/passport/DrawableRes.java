package com.xiaomi.passport;

/**
 * Drawable ids of the account screens.
 */
public final class DrawableRes {
    public static final int passport_password_show = R.drawable.passport_password_show;
    public static final int passport_password_not_show = R.drawable.passport_password_not_show;
}
