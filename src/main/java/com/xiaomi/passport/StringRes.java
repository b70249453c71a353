/*
 * Maps string names to int ids for this package's text. Some are read from R.string when the class
 * initializes, and the rest are written as hex literals. Blank lines group the fields but mean
 * nothing to the compiler. The literals run from 0x7f090091 (passport_access_denied) to 0x7f090115
 * (passport_xiaomi_account_sec_dspt2), and no two are equal, so none is an alias of another.
 */
package com.xiaomi.passport;

/**
 * String ids, all with type byte 0x09; for example, passport_app_name = 0x7f090098 is string entry
 * 0x0098. They belong in getString or setText(int). Handed to an API that expects another resource
 * type, they resolve to nothing or to an unrelated resource. The strings that the built screens
 * show are the generated R's (R.string); the numbers of the others belong to another build.
 */
public final class StringRes {
    public static final int passport_app_name = 0x7f090098;

    public static final int passport_btn_return = 0x7f09009c;
    public static final int passport_input_phone_hint = 0x7f0900cd;
    public static final int passport_phone_num_hint_text = 0x7f0900dd;

    /**
     * A field read from R.string, like this one, fails to compile if its string is renamed or
     * removed, whereas a literal neighbour keeps compiling whatever the build does.
     */
    public static final int passport_error_empty_phone_num = R.string.passport_error_empty_phone_num;
    public static final int passport_error_phone_error = R.string.passport_error_phone_error;
    /**
     * passport_error_invalid_phone_num is a literal, while passport_error_phone_error above and
     * passport_wrong_phone_number_format further down come from R.string; they are three separate
     * fields.
     */
    public static final int passport_error_invalid_phone_num = 0x7f0900ba;
    public static final int passport_error_dup_phone = R.string.passport_error_dup_phone;

    /**
     * passport_vcode is a string id, while IdRes.passport_vcode, with the same name, is a view id;
     * each works only in its own kind of call.
     */
    public static final int passport_vcode = 0x7f09010a;

    public static final int passport_input_captcha_hint = 0x7f0900cb;
    public static final int passport_error_empty_captcha_code = 0x7f0900b2;
    /**
     * passport_error_device_id is a literal, and passport_error_invalid_dev_id further down is a
     * different field read from R.string.
     */
    public static final int passport_error_device_id = 0x7f0900ae;
    public static final int passport_captcha = 0x7f09009e;

    public static final int passport_next = 0x7f0900d9;
    public static final int passport_button_cancel = 0x7f09009d;
    /**
     * passport_confirm shares its name with IdRes.passport_confirm, a view id; this one goes to
     * getString or setText, and that one to findViewById.
     */
    public static final int passport_confirm = 0x7f0900a5;

    public static final int passport_input_password_hint = 0x7f0900cc;
    /**
     * passport_password and passport_account_name below also have view-id namesakes in IdRes, and
     * with static imports of both classes an unqualified use of either name does not compile.
     */
    public static final int passport_password = 0x7f0900db;
    public static final int passport_error_empty_pwd = R.string.passport_error_empty_pwd;
    public static final int passport_password_req_notice = 0x7f0900dc;

    public static final int passport_reg_success = 0x7f0900ea;
    public static final int passport_loading = R.string.passport_loading;
    public static final int passport_account_name = 0x7f090093;

    /**
     * passport_input_verify_code_hint (0x7f0900cf) and passport_input_vcode_hint (0x7f0900ce)
     * further down are distinct entries one apart, and neither stands in for the other.
     */
    public static final int passport_input_verify_code_hint = 0x7f0900cf;
    public static final int passport_verify = 0x7f09010e;
    public static final int passport_re_get_verify_code = R.string.passport_re_get_verify_code;

    public static final int passport_privacy_policy = 0x7f0900df;
    public static final int passport_user_agreement = 0x7f090105;
    /**
     * passport_user_agreement_p1 to _p4 hold the consecutive literals 0x7f090106 to 0x7f090109,
     * directly after passport_user_agreement's 0x7f090105.
     */
    public static final int passport_user_agreement_p1 = 0x7f090106;
    public static final int passport_user_agreement_p2 = 0x7f090107;
    public static final int passport_user_agreement_p3 = 0x7f090108;
    public static final int passport_user_agreement_p4 = 0x7f090109;
    public static final int passport_reg_new = 0x7f0900e8;
    public static final int passport_email_or_id_hint_text = 0x7f0900ac;
    /**
     * passport_login_with_email_or_id is a string id; the view with the similar name is
     * IdRes.login_with_email_or_id, without the passport_ prefix.
     */
    public static final int passport_login_with_email_or_id = 0x7f0900d8;
    /**
     * passport_get_back_pwd, passport_login_instead_reg and passport_trust_device further down
     * each share a name with an IdRes view id but differ from it in type.
     */
    public static final int passport_get_back_pwd = 0x7f0900c8;
    public static final int passport_data_keep_in_device = 0x7f0900a6;
    public static final int passport_data_wipe_from_device = 0x7f0900a7;
    public static final int passport_forget_password = 0x7f0900c7;

    public static final int passport_skip_setup_account_msg = 0x7f090101;
    public static final int passport_skip_setup_account_title = 0x7f090102;
    public static final int passport_email = 0x7f0900ab;
    public static final int passport_reg_via_sms_alert = R.string.passport_reg_via_sms_alert;

    public static final int passport_error_illegal_pwd = R.string.passport_error_illegal_pwd;
    public static final int passport_error_empty_email = R.string.passport_error_empty_email;
    public static final int passport_error_email = R.string.passport_error_email;
    public static final int passport_error_dup_email = R.string.passport_error_dup_email;
    public static final int passport_title_reg = 0x7f090103;
    public static final int passport_click_email_to_valid = 0x7f0900a3;
    public static final int passport_skip_register = 0x7f090100;
    public static final int passport_login_instead_reg_with_email = 0x7f0900d5;
    public static final int passport_login_instead_reg = 0x7f0900d4;

    public static final int passport_resend_active_email = 0x7f0900fd;
    /**
     * passport_remove_confirm, passport_remove_unactivated_account_notice and
     * passport_remove_account_notice hold 0x7f0900fb, 0x7f0900fc and 0x7f0900fa; they are three
     * separate strings.
     */
    public static final int passport_remove_confirm = 0x7f0900fb;
    public static final int passport_remove_unactivated_account_notice = 0x7f0900fc;
    public static final int passport_remove_account_notice = 0x7f0900fa;
    public static final int passport_register = 0x7f0900f4;
    public static final int passport_account_hint_text = 0x7f090092;
    public static final int passport_skip_login = 0x7f0900ff;
    public static final int passport_error_network = R.string.passport_error_network;
    public static final int passport_error_user_name = 0x7f0900c3;
    public static final int passport_error_sim_not_ready = R.string.passport_error_sim_not_ready;
    public static final int passport_error_login = 0x7f0900bb;
    public static final int passport_error_verify_code = R.string.passport_error_verify_code;

    public static final int passport_completed = R.string.passport_completed;
    public static final int passport_activing_account = 0x7f090097;
    public static final int passport_checking_account = 0x7f0900a0;
    /**
     * passport_account_not_actived (0x7f090095) is a literal, while passport_account_not_activated
     * further down is spelled differently and reads R.string. They are separate fields that need
     * not give the same text.
     */
    public static final int passport_account_not_actived = 0x7f090095;

    public static final int passport_failed_to_send_activate_email = 0x7f0900c5;

    public static final int passport_reg_using_phone_number_prompt = 0x7f0900f1;

    public static final int passport_xiaomi_account_dspt = 0x7f090113;
    public static final int passport_sim_index_info = R.string.passport_sim_index_info;
    public static final int passport_choose_which_one_sim = 0x7f0900a2;
    public static final int passport_error_invalid_dev_id = R.string.passport_error_invalid_dev_id;
    public static final int passport_login_failed = 0x7f0900d3;

    public static final int passport_access_denied = 0x7f090091;
    public static final int passport_prev = 0x7f0900de;
    public static final int passport_wrong_phone_number_format = R.string.passport_wrong_phone_number_format;
    /**
     * passport_wrong_captcha and passport_wrong_vcode are literals, unlike
     * passport_error_verify_code above, which comes from R.string.
     */
    public static final int passport_wrong_captcha = 0x7f090110;
    public static final int passport_wrong_vcode = 0x7f090112;
    public static final int passport_getting_verify_code = R.string.passport_getting_verify_code;
    public static final int passport_re_register = 0x7f0900e6;
    public static final int passport_reg_using_other_phone_number_prompt = R.string.passport_reg_using_other_phone_number_prompt;
    public static final int passport_reg_failed = 0x7f0900e7;
    public static final int passport_bad_authentication = 0x7f09009b;
    public static final int passport_delete_account = 0x7f0900a8;
    public static final int passport_checking_input = 0x7f0900a1;
    public static final int passport_login_notice = 0x7f0900d6;
    public static final int passport_login_title = 0x7f0900d7;
    public static final int passport_relogin = 0x7f0900f8;
    public static final int passport_relogin_notice = 0x7f0900f9;
    public static final int passport_notification_title = 0x7f0900da;
    public static final int passport_reg_success_summary = 0x7f0900eb;
    /**
     * passport_quick_login_title is 0x7f0900e4 and passport_quick_login_step2_title is 0x7f0900e3,
     * so the step-two title has the lower number. The dialog pair below, 0x7f0900e2 and
     * 0x7f0900e1, is ordered the same way.
     */
    public static final int passport_quick_login_title = 0x7f0900e4;
    public static final int passport_quick_login_step2_title = 0x7f0900e3;
    public static final int passport_account_not_activated = R.string.passport_account_not_activated;
    public static final int passport_active_email_visit = 0x7f090096;
    public static final int passport_error_empty_username = 0x7f0900b6;
    public static final int passport_error_ssl_hand_shake = 0x7f0900c1;
    public static final int passport_error_server = R.string.passport_error_server;
    public static final int passport_error_no_sms_service = 0x7f0900bd;
    public static final int passport_error_empty_vcode = R.string.passport_error_empty_vcode;
    public static final int passport_error_unknown = R.string.passport_error_unknown;
    public static final int passport_change_account = 0x7f09009f;
    public static final int passport_email_reg_success_summary = 0x7f0900ad;
    public static final int passport_reg_type_other_ways_title = R.string.passport_reg_type_other_ways_title;
    public static final int passport_reg_type_other_ways = 0x7f0900ed;
    public static final int passport_register_by_email = 0x7f0900f7;
    public static final int passport_license_host_unreachable = 0x7f0900d0;
    public static final int passport_verification_failed = 0x7f09010d;
    public static final int passport_register_account_goto_email = 0x7f0900f5;
    public static final int passport_register_account_verified_confirm = 0x7f0900f6;

    /**
     * passport_login is a string id, while LayoutRes.passport_login has the same name but is a
     * layout. Passing one where the other is expected finds a different resource or none.
     */
    public static final int passport_login = 0x7f0900d2;

    public static final int passport_quick_login_dialog_title = 0x7f0900e2;
    public static final int passport_quick_login_dialog_step2_title = 0x7f0900e1;
    public static final int passport_dspt_provision = 0x7f0900a9;
    public static final int passport_dspt_provision2 = 0x7f0900aa;

    public static final int passport_xiaomi_account_sec_dspt = 0x7f090114;
    /**
     * passport_xiaomi_account_dspt, _sec_dspt and _sec_dspt2 are the three highest literals,
     * 0x7f090113 to 0x7f090115.
     */
    public static final int passport_xiaomi_account_sec_dspt2 = 0x7f090115;
    public static final int passport_area_code_hot = 0x7f090099;
    public static final int passport_area_code_title = 0x7f09009a;
    public static final int passport_find_password_on_web_msg = 0x7f0900c6;
    public static final int passport_get_verify_code = 0x7f0900c9;
    public static final int passport_input_vcode_hint = 0x7f0900ce;
    public static final int passport_provision_skip_login = 0x7f0900e0;
    public static final int passport_reg_sms_send_prompt = R.string.passport_reg_sms_send_prompt;
    public static final int passport_reg_type_email = 0x7f0900ec;
    public static final int passport_reg_using_other_phone = 0x7f0900ef;
    public static final int passport_reging = 0x7f0900f3;
    public static final int passport_trust_device = 0x7f090104;
    public static final int passport_vcode_notification_title = 0x7f09010b;
    public static final int passport_vcode_prompt_long = 0x7f09010c;
    /**
     * passport_welcome_skip_login (0x7f09010f), passport_skip_login (0x7f0900ff) and
     * passport_provision_skip_login (0x7f0900e0) are three separate entries.
     */
    public static final int passport_welcome_skip_login = 0x7f09010f;
}
