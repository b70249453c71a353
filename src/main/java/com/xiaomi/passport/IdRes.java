package com.xiaomi.passport;

/**
 * View ids for this package's layouts. Each value has Android's resource id layout 0xPPTTEEEE:
 * package byte 0x7f, type byte, then a 16-bit entry. Every id here has type 0x0f, so body =
 * 0x7f0f02b1 is entry 0x02b1 of that type. A value must equal the id that the resource build gives
 * the same name, or lookups by it find no view or the wrong one.
 */
public final class IdRes {
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * After changing one, recompile every user, or it keeps the old number.
     */
    final public static int body = 0x7f0f02b1;
    final public static int container = 0x7f0f028e;
    final public static int logo = 0x7f0f02c1;
    final public static int password_layout = 0x7f0f0295;
    final public static int tv_sperator = 0x7f0f027a;
    final public static int vcode_prompt = 0x7f0f02b9;
    /**
     * opaque, transparentLight and transparentDark carry the same 0x0f type byte as the views
     * below, at entries 0x0000 to 0x0002. They are ids too, not colors or styles.
     */
    final public static int opaque = 0x7f0f0000;
    final public static int transparentLight = 0x7f0f0001;
    final public static int transparentDark = 0x7f0f0002;
    final public static int area = 0x7f0f028c;
    final public static int area_code = 0x7f0f028d;
    final public static int list = 0x7f0f028f;
    final public static int fast_indexer = 0x7f0f0290;
    final public static int activate_email_panel = 0x7f0f027c;
    final public static int topPanel = 0x7f0f0283;
    final public static int tv_forget_pwd = 0x7f0f02aa;
    final public static int buttonPanel = 0x7f0f0289;
    final public static int btn_cancel = 0x7f0f02ad;
    final public static int et_account_name = 0x7f0f02a8;
    final public static int et_account_password = 0x7f0f02a9;
    final public static int login_with_email_or_id = 0x7f0f02ae;
    final public static int section_header = 0x7f0f028b;
    final public static int cancel = 0x7f0f02bb;
    /**
     * passport_confirm, passport_vcode and passport_password also exist in StringRes with other
     * values. All of them are plain ints, so passing the wrong class's constant still compiles but
     * names a different resource.
     */
    final public static int passport_confirm = 0x7f0f02bc;
    final public static int reg_by_email = 0x7f0f02be;
    final public static int passport_get_back_pwd = 0x7f0f02c0;
    final public static int et_vcode = 0x7f0f02af;
    final public static int alertTitle = 0x7f0f0284;
    final public static int parentPanel = 0x7f0f0282;
    final public static int passport_vcode = 0x7f0f02ba;
    final public static int passport_trust_device = 0x7f0f02b0;
    final public static int btn_finish = 0x7f0f0278;
    final public static int scrollView = 0x7f0f0286;
    final public static int inner_content = 0x7f0f02b2;
    final public static int account_dspt = 0x7f0f02c5;
    final public static int account_dspt_1 = 0x7f0f02c6;
    final public static int passport_account_name = 0x7f0f02b3;
    final public static int passport_password = 0x7f0f02b4;
    final public static int btn_verify_code = 0x7f0f02a4;
    final public static int btn_phone_next = 0x7f0f02a0;
    final public static int et_captcha_image = 0x7f0f0293;
    final public static int btn_start_login = 0x7f0f02c3;
    final public static int btn_reg = 0x7f0f02c2;
    final public static int tv_account_not_activate = 0x7f0f0280;
    final public static int passport_login_instead_reg = 0x7f0f02bf;
    final public static int activate_sms_panel = 0x7f0f0281;
    final public static int add_account_prompt = 0x7f0f02c4;
    final public static int area_code_layout = 0x7f0f02a7;
    final public static int btn_goto_email = 0x7f0f027e;
    final public static int btn_login = 0x7f0f02ac;
    final public static int btn_password_confirm = 0x7f0f0298;
    final public static int btn_remove_account = 0x7f0f027f;
    final public static int btn_resend_email = 0x7f0f0279;
    final public static int btn_verify = 0x7f0f02a5;
    final public static int btn_verify_email = 0x7f0f027b;
    final public static int captcha_area = 0x7f0f02b5;
    final public static int captcha_code = 0x7f0f02b6;
    final public static int captcha_image = 0x7f0f02b7;
    final public static int contentPanel = 0x7f0f0285;
    final public static int customPanel = 0x7f0f0288;
    final public static int email = 0x7f0f0294;
    final public static int et_captcha_area = 0x7f0f0291;
    final public static int et_captcha_code = 0x7f0f0292;
    final public static int ev_password = 0x7f0f0296;
    final public static int ev_phone = 0x7f0f029f;
    final public static int ev_phone_notice = 0x7f0f029a;
    final public static int ev_verify_code = 0x7f0f02a3;
    final public static int inner_content_step2 = 0x7f0f02b8;
    final public static int license = 0x7f0f0299;
    final public static int message = 0x7f0f0287;
    final public static int reg_by_other_phone = 0x7f0f02bd;
    final public static int section_header_layout = 0x7f0f028a;
    final public static int show_password_img = 0x7f0f0297;
    final public static int show_sim_info = 0x7f0f029b;
    final public static int sms_alert = 0x7f0f029c;
    final public static int sms_send_notice = 0x7f0f02a2;
    final public static int tv_area_code = 0x7f0f029e;
    final public static int tv_email = 0x7f0f027d;
    final public static int tv_notice = 0x7f0f0277;
    final public static int tv_register_by_email = 0x7f0f02a1;
    final public static int tv_register_by_other_ways = 0x7f0f029d;
    final public static int tv_status = 0x7f0f02ab;
    final public static int web_view = 0x7f0f02a6;
}
