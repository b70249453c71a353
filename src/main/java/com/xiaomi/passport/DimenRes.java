package com.xiaomi.passport;

/**
 * Dimension ids of the account dialogs.
 */
public final class DimenRes {
    public static final int passport_dialog_title_vertical_padding = R.dimen.passport_dialog_title_vertical_padding;
    public static final int passport_dialog_title_horizontal_padding = R.dimen.passport_dialog_title_horizontal_padding;
    public static final int passport_dialog_custom_vertical_padding = R.dimen.passport_dialog_custom_vertical_padding;
    public static final int passport_dialog_custom_horizontal_padding = R.dimen.passport_dialog_custom_horizontal_padding;
}
