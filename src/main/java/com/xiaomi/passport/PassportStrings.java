package com.xiaomi.passport;

/**
 * String ids of the register screen and its dialogs.
 */
public final class PassportStrings {
    public static final int find_password_title = R.string.passport_forget_password;
    public static final int find_password_message = R.string.passport_find_password_on_web_msg;
    public static final int find_password_cancel = R.string.passport_cancel;
    public static final int find_password_confirm = R.string.passport_confirm;
    public static final int register_title = R.string.passport_title_reg;
    public static final int network_error_message = R.string.passport_error_network;
    public static final int select_register_type_title = R.string.passport_select_reg_type;
    public static final int progress_message = R.string.passport_loading;
    public static final int register_error_title = R.string.passport_reg_failed;
    public static final int relogin_label = R.string.passport_relogin;
    public static final int register_hint_mobile = R.string.passport_reg_success_summary;
    public static final int register_hint_email = R.string.passport_email_reg_success_summary;
}
