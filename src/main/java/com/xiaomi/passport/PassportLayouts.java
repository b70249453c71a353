package com.xiaomi.passport;

/**
 * Layout ids of the register screen: the error dialog's button row and the registered-account hint.
 */
public final class PassportLayouts {
    public static final int register_error_buttons = R.layout.passport_register_error_buttons;
    public static final int register_hint = R.layout.passport_register_hint;
}
