package com.xiaomi.passport;

/**
 * Themes of the account screens.
 */
public final class PassportStyles {
    public static final int AUTH_TRANSPARENT_DIALOG_FRAGMENT = R.style.Passport_Theme_TransparentDialogFragment;
}
