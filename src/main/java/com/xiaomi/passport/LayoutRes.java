/*
 * Gives each of this package's layouts a second name, a static final int copied from R.layout when
 * the class initializes; the class holds nothing else.
 */
package com.xiaomi.passport;

/**
 * Layout ids, the generated R's. Use these only where a layout is expected.
 */
public final class LayoutRes {
    /**
     * Because each value is read from R.layout, deleting or renaming a layout file makes its line
     * here fail to compile instead of leaving a number that no longer matches.
     */
    final public static int passport_account_unactivated = R.layout.passport_account_unactivated;
    final public static int passport_input_email = R.layout.passport_input_email;
    final public static int passport_simple_spinner_dropdown_item = R.layout.passport_simple_spinner_dropdown_item;
    final public static int passport_account_register_success = R.layout.passport_account_register_success;
    /**
     * passport_alert_dialog_progress and passport_progress_dialog are two different layouts, each
     * with its own R.layout value.
     */
    final public static int passport_alert_dialog_progress = R.layout.passport_alert_dialog_progress;
    final public static int passport_progress_dialog = R.layout.passport_progress_dialog;
    final public static int passport_input_phone = R.layout.passport_input_phone;
    final public static int passport_input_verify_code = R.layout.passport_input_verify_code;
    final public static int passport_input_password = R.layout.passport_input_password;
    final public static int passport_license_activity = R.layout.passport_license_activity;
    final public static int passport_quick_login = R.layout.passport_quick_login;
    /**
     * This passport_captcha is not StringRes.passport_captcha. The names match but the values
     * cannot be swapped.
     */
    final public static int passport_captcha = R.layout.passport_captcha;
    final public static int passport_alert_dialog = R.layout.passport_alert_dialog;
    final public static int passport_area_code_picker_fragment = R.layout.passport_area_code_picker_fragment;
    final public static int passport_area_code_list_item = R.layout.passport_area_code_list_item;
    /**
     * passport_login is a layout, whereas StringRes.passport_login (0x7f0900d2) is a string with
     * the same name. passport_login_step2 just below is a separate layout with its own value.
     */
    final public static int passport_login = R.layout.passport_login;
    final public static int passport_login_step2 = R.layout.passport_login_step2;
    final public static int passport_welcome = R.layout.passport_welcome;
    final public static int passport_reg_failed_dup_phone_dialog = R.layout.passport_reg_failed_dup_phone_dialog;
    final public static int passport_reg_by_other_ways_dialog = R.layout.passport_reg_by_other_ways_dialog;
}
