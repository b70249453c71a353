/*
 * Gives this package's code a second name for each view id it looks up. Each field is a static
 * final int read from the same-named R.id field when the class is first initialized. The class
 * declares no methods and no instance state, and nothing assigns these fields after
 * initialization. Unlike the hex literals in RawRes, StyleRes and most of StringRes, none of these
 * numbers is written out by hand.
 */
package com.xiaomi.passport;

/**
 * View ids for this package's layouts. A value must equal the id that the resource build gives
 * the same name, or lookups by it find no view or the wrong one, so each is the generated R's.
 */
public final class IdRes {
    /**
     * If a layout id is renamed or removed, the matching line here fails to compile instead of
     * building with a number that no longer matches any view.
     */
    final public static int body = R.id.body;
    final public static int container = R.id.container;
    final public static int logo = R.id.logo;
    final public static int password_layout = R.id.password_layout;
    /**
     * tv_sperator keeps the exact spelling of its R.id name, so changing the right-hand side alone
     * breaks compilation unless the id in the layout is renamed too.
     */
    final public static int tv_sperator = R.id.tv_sperator;
    final public static int vcode_prompt = R.id.vcode_prompt;
    /**
     * opaque, transparentLight and transparentDark are view ids read from R.id, not style ids; the
     * styles live in StyleRes, and these values belong in findViewById.
     */
    final public static int opaque = R.id.opaque;
    final public static int transparentLight = R.id.transparentLight;
    final public static int transparentDark = R.id.transparentDark;
    final public static int area = R.id.area;
    final public static int area_code = R.id.area_code;
    final public static int list = R.id.list;
    final public static int fast_indexer = R.id.fast_indexer;
    final public static int activate_email_panel = R.id.activate_email_panel;
    final public static int topPanel = R.id.topPanel;
    final public static int tv_forget_pwd = R.id.tv_forget_pwd;
    final public static int buttonPanel = R.id.buttonPanel;
    final public static int btn_cancel = R.id.btn_cancel;
    final public static int et_account_name = R.id.et_account_name;
    final public static int et_account_password = R.id.et_account_password;
    /**
     * login_with_email_or_id is a view id, while StringRes.passport_login_with_email_or_id, with
     * the extra prefix, is a string id, and the two cannot be swapped.
     */
    final public static int login_with_email_or_id = R.id.login_with_email_or_id;
    final public static int section_header = R.id.section_header;
    final public static int cancel = R.id.cancel;
    /**
     * passport_confirm here is a view id, while StringRes.passport_confirm (0x7f0900a5) is a
     * string id; findViewById takes this one, and getString or setText takes that one.
     */
    final public static int passport_confirm = R.id.passport_confirm;
    final public static int reg_by_email = R.id.reg_by_email;
    /**
     * passport_get_back_pwd shares its name with a StringRes field, as do passport_vcode,
     * passport_trust_device, passport_account_name, passport_password and
     * passport_login_instead_reg below. The values differ in type, and with static imports of both
     * classes an unqualified use of such a name does not compile.
     */
    final public static int passport_get_back_pwd = R.id.passport_get_back_pwd;
    final public static int et_vcode = R.id.et_vcode;
    final public static int alertTitle = R.id.alertTitle;
    final public static int parentPanel = R.id.parentPanel;
    final public static int passport_vcode = R.id.passport_vcode;
    final public static int passport_trust_device = R.id.passport_trust_device;
    final public static int btn_finish = R.id.btn_finish;
    final public static int scrollView = R.id.scrollView;
    final public static int inner_content = R.id.inner_content;
    final public static int account_dspt = R.id.account_dspt;
    final public static int account_dspt_1 = R.id.account_dspt_1;
    final public static int passport_account_name = R.id.passport_account_name;
    final public static int passport_password = R.id.passport_password;
    final public static int btn_verify_code = R.id.btn_verify_code;
    final public static int btn_phone_next = R.id.btn_phone_next;
    final public static int et_captcha_image = R.id.et_captcha_image;
    final public static int btn_start_login = R.id.btn_start_login;
    final public static int btn_reg = R.id.btn_reg;
    final public static int tv_account_not_activate = R.id.tv_account_not_activate;
    final public static int passport_login_instead_reg = R.id.passport_login_instead_reg;
    final public static int activate_sms_panel = R.id.activate_sms_panel;
    final public static int add_account_prompt = R.id.add_account_prompt;
    final public static int area_code_layout = R.id.area_code_layout;
    final public static int btn_goto_email = R.id.btn_goto_email;
    final public static int btn_login = R.id.btn_login;
    final public static int btn_password_confirm = R.id.btn_password_confirm;
    final public static int btn_remove_account = R.id.btn_remove_account;
    final public static int btn_resend_email = R.id.btn_resend_email;
    final public static int btn_verify = R.id.btn_verify;
    final public static int btn_verify_email = R.id.btn_verify_email;
    final public static int captcha_area = R.id.captcha_area;
    final public static int captcha_code = R.id.captcha_code;
    final public static int captcha_image = R.id.captcha_image;
    final public static int contentPanel = R.id.contentPanel;
    final public static int customPanel = R.id.customPanel;
    final public static int email = R.id.email;
    final public static int et_captcha_area = R.id.et_captcha_area;
    final public static int et_captcha_code = R.id.et_captcha_code;
    final public static int ev_password = R.id.ev_password;
    final public static int ev_phone = R.id.ev_phone;
    final public static int ev_phone_notice = R.id.ev_phone_notice;
    final public static int ev_verify_code = R.id.ev_verify_code;
    /**
     * inner_content_step2 and inner_content above are separate R.id entries, so findViewById for
     * one returns null in a layout that holds only the other.
     */
    final public static int inner_content_step2 = R.id.inner_content_step2;
    final public static int license = R.id.license;
    final public static int message = R.id.message;
    final public static int reg_by_other_phone = R.id.reg_by_other_phone;
    final public static int section_header_layout = R.id.section_header_layout;
    final public static int show_password_img = R.id.show_password_img;
    final public static int show_sim_info = R.id.show_sim_info;
    final public static int sms_alert = R.id.sms_alert;
    final public static int sms_send_notice = R.id.sms_send_notice;
    final public static int tv_area_code = R.id.tv_area_code;
    final public static int tv_email = R.id.tv_email;
    final public static int tv_notice = R.id.tv_notice;
    final public static int tv_register_by_email = R.id.tv_register_by_email;
    final public static int tv_register_by_other_ways = R.id.tv_register_by_other_ways;
    final public static int tv_status = R.id.tv_status;
    final public static int web_view = R.id.web_view;
}
