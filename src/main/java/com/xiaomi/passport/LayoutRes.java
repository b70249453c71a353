package com.xiaomi.passport;

/**
 * Layout ids, all with type byte 0x03; for example, passport_login = 0x7f03008e is layout entry
 * 0x008e. The same entry number under another type byte is a different resource, so use these only
 * where a layout is expected.
 */
public final class LayoutRes {
    final public static int passport_account_unactivated = 0x7f030083;
    final public static int passport_input_email = 0x7f030089;
    final public static int passport_simple_spinner_dropdown_item = 0x7f030094;
    final public static int passport_account_register_success = 0x7f030082;
    final public static int passport_alert_dialog_progress = 0x7f030085;
    final public static int passport_progress_dialog = 0x7f030090;
    final public static int passport_input_phone = 0x7f03008b;
    final public static int passport_input_verify_code = 0x7f03008c;
    final public static int passport_input_password = 0x7f03008a;
    final public static int passport_license_activity = 0x7f03008d;
    final public static int passport_quick_login = 0x7f030091;
    /**
     * This passport_captcha is not StringRes.passport_captcha (0x7f09009e). The names match but
     * the values cannot be swapped.
     */
    final public static int passport_captcha = 0x7f030088;
    final public static int passport_alert_dialog = 0x7f030084;
    final public static int passport_area_code_picker_fragment = 0x7f030087;
    final public static int passport_area_code_list_item = 0x7f030086;
    final public static int passport_login = 0x7f03008e;
    final public static int passport_login_step2 = 0x7f03008f;
    final public static int passport_welcome = 0x7f030095;
    final public static int passport_reg_failed_dup_phone_dialog = 0x7f030093;
    final public static int passport_reg_by_other_ways_dialog = 0x7f030092;
}
