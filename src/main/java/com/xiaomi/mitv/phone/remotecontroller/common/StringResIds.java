/*
 * Maps string resource names to fixed integer ids through public static final int fields. The
 * general app entries come first, then a passport block, then settings, sharing, search and video
 * entries. Most fields carry their number as a literal initializer. The rest are blank finals
 * filled in by the static block at the end: some from literals, five from R.string fields. There
 * are no methods or instance state; callers only read the fields, and the first read of a blank
 * final triggers class initialization, which runs that block before the value is returned.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Container class which holds all string resource ids for app.
 */
public final class StringResIds {

    /**
     * Its value is far above those of the entries around it, as are hello_world and menu_settings
     * further down. Entries are ordered by name, not by value, so where a new entry sits in the
     * list says nothing about its number.
     */
    public static final int action_settings = 2131296628;
    /**
     * Declared without an initializer, so it is a blank final that the static block assigns
     * (2131296256). Unlike a literal-initialized field it is not a constant expression: it cannot
     * be used as a switch case label, and each read goes through this class at run time instead of
     * being copied into the caller.
     */
    public static final int quasanix_disconnect;
    public static final int airrc_device_not_connected;
    /**
     * A literal initializer makes this a compile-time constant, so javac copies 2131296258 into
     * every class that reads it. A changed value here reaches those classes only after they are
     * recompiled too.
     */
    public static final int app_clear = 2131296258;
    public static final int app_detail_comments = 2131296259;
    public static final int app_detail_info = 2131296260;
    public static final int app_detail_no_comments = 2131296261;
    public static final int app_detail_title_info = 2131296262;
    public static final int app_detail_title_recomment = 2131296263;
    public static final int app_frequency_little = 2131296264;
    public static final int app_frequency_more = 2131296265;
    public static final int app_frequency_normal = 2131296266;
    public static final int app_install = 2131296267;
    public static final int app_installing = 2131296268;
    public static final int app_manager_get_data_failed = 2131296269;
    public static final int app_manager_no_data = 2131296270;
    public static final int app_name = 2131296271;
    public static final int app_open = 2131296272;
    public static final int app_open_inbox = 2131296273;
    public static final int app_open_intv = 2131296274;
    public static final int app_size = 2131296275;
    public static final int app_uninstall = 2131296276;
    public static final int app_update = 2131296277;
    public static final int app_version = 2131296278;
    public static final int fav = 2131296279;
    public static final int gesture_pad_first_line_tips = 2131296280;
    /**
     * The static block gives this field 2131296281, between its literal neighbours 2131296280 and
     * 2131296282, so the numbering stays contiguous across both styles of declaration. Renumbering
     * has to touch the field list and the static block together.
     */
    public static final int gesture_pad_orietaion_tips;
    public static final int gesture_pad_sencond_line_tips = 2131296282;
    /**
     * Assigned 2131296283 in the static block, which fills the gap between
     * gesture_pad_sencond_line_tips and history_title.
     */
    public static final int gesture_pad_vol_tips;
    public static final int hello_world = 2131296726;
    public static final int history_title = 2131296284;
    public static final int hot_apps = 2131296285;
    public static final int hot_videos = 2131296286;
    /**
     * input_complete, input_speech_button and loading_hint are blank finals set to 2131296287
     * through 2131296289 in the static block. They follow hot_videos at 2131296286, and
     * projection_failed_for_disconnect takes the next number, 2131296290.
     */
    public static final int input_complete;
    public static final int input_speech_button;
    public static final int loading_hint;
    public static final int menu_settings = 2131296764;

    // passport
    public static final int passport_access_denied = 2131296401;
    /**
     * Inside the passport block each value is one more than the entry before it, running from
     * 2131296401 at passport_access_denied to 2131296533 at the last entry: 133 names for 133
     * consecutive numbers.
     */
    public static final int passport_account_hint_text = 2131296402;
    public static final int passport_account_name = 2131296403;
    public static final int passport_account_not_activated = 2131296404;
    /**
     * A separate id from passport_account_not_activated (2131296405 against 2131296404) despite
     * the near-identical name, so each name resolves to its own resource.
     */
    public static final int passport_account_not_actived = 2131296405;
    public static final int passport_active_email_visit = 2131296406;
    public static final int passport_activing_account = 2131296407;
    public static final int passport_app_name = 2131296408;
    public static final int passport_area_code_hot = 2131296409;
    public static final int passport_area_code_title = 2131296410;
    public static final int passport_bad_authentication = 2131296411;
    public static final int passport_btn_return = 2131296412;
    public static final int passport_button_cancel = 2131296413;
    public static final int passport_captcha = 2131296414;
    public static final int passport_change_account = 2131296415;
    public static final int passport_checking_account = 2131296416;
    public static final int passport_checking_input = 2131296417;
    public static final int passport_choose_which_one_sim = 2131296418;
    public static final int passport_click_email_to_valid = 2131296419;
    public static final int passport_completed = 2131296420;
    public static final int passport_confirm = 2131296421;
    public static final int passport_data_keep_in_device = 2131296422;
    public static final int passport_data_wipe_from_device = 2131296423;
    public static final int passport_delete_account = 2131296424;
    public static final int passport_dspt_provision = 2131296425;
    public static final int passport_dspt_provision2 = 2131296426;
    public static final int passport_email = 2131296427;
    public static final int passport_email_or_id_hint_text = 2131296428;
    public static final int passport_email_reg_success_summary = 2131296429;
    public static final int passport_error_device_id = 2131296430;
    public static final int passport_error_dup_email = 2131296431;
    public static final int passport_error_dup_phone = 2131296432;
    public static final int passport_error_email = 2131296433;
    public static final int passport_error_empty_captcha_code = 2131296434;
    public static final int passport_error_empty_email = 2131296435;
    public static final int passport_error_empty_phone_num = 2131296436;
    public static final int passport_error_empty_pwd = 2131296437;
    public static final int passport_error_empty_username = 2131296438;
    public static final int passport_error_empty_vcode = 2131296439;
    public static final int passport_error_illegal_pwd = 2131296440;
    public static final int passport_error_invalid_dev_id = 2131296441;
    public static final int passport_error_invalid_phone_num = 2131296442;
    public static final int passport_error_login = 2131296443;
    public static final int passport_error_network = 2131296444;
    public static final int passport_error_no_sms_service = 2131296445;
    public static final int passport_error_phone_error = 2131296446;
    public static final int passport_error_server = 2131296447;
    public static final int passport_error_sim_not_ready = 2131296448;
    public static final int passport_error_ssl_hand_shake = 2131296449;
    public static final int passport_error_unknown = 2131296450;
    public static final int passport_error_user_name = 2131296451;
    public static final int passport_error_verify_code = 2131296452;
    public static final int passport_failed_to_send_activate_email = 2131296453;
    public static final int passport_find_password_on_web_msg = 2131296454;
    public static final int passport_forget_password = 2131296455;
    public static final int passport_get_back_pwd = 2131296456;
    public static final int passport_get_verify_code = 2131296457;
    public static final int passport_getting_verify_code = 2131296458;
    public static final int passport_input_captcha_hint = 2131296459;
    public static final int passport_input_password_hint = 2131296460;
    public static final int passport_input_phone_hint = 2131296461;
    public static final int passport_input_vcode_hint = 2131296462;
    public static final int passport_input_verify_code_hint = 2131296463;
    public static final int passport_license_host_unreachable = 2131296464;
    public static final int passport_loading = 2131296465;
    public static final int passport_login = 2131296466;
    public static final int passport_login_failed = 2131296467;
    public static final int passport_login_instead_reg = 2131296468;
    public static final int passport_login_instead_reg_with_email = 2131296469;
    public static final int passport_login_notice = 2131296470;
    public static final int passport_login_title = 2131296471;
    public static final int passport_login_with_email_or_id = 2131296472;
    public static final int passport_next = 2131296473;
    public static final int passport_notification_title = 2131296474;
    public static final int passport_password = 2131296475;
    public static final int passport_password_req_notice = 2131296476;
    public static final int passport_phone_num_hint_text = 2131296477;
    public static final int passport_prev = 2131296478;
    public static final int passport_privacy_policy = 2131296479;
    public static final int passport_provision_skip_login = 2131296480;
    public static final int passport_quick_login_dialog_step2_title = 2131296481;
    public static final int passport_quick_login_dialog_title = 2131296482;
    public static final int passport_quick_login_step2_title = 2131296483;
    public static final int passport_quick_login_title = 2131296484;
    public static final int passport_re_get_verify_code = 2131296485;
    public static final int passport_re_register = 2131296486;
    public static final int passport_reg_failed = 2131296487;
    public static final int passport_reg_new = 2131296488;
    public static final int passport_reg_sms_send_prompt = 2131296489;
    public static final int passport_reg_success = 2131296490;
    public static final int passport_reg_success_summary = 2131296491;
    public static final int passport_reg_type_email = 2131296492;
    public static final int passport_reg_type_other_ways = 2131296493;
    public static final int passport_reg_type_other_ways_title = 2131296494;
    public static final int passport_reg_using_other_phone = 2131296495;
    public static final int passport_reg_using_other_phone_number_prompt = 2131296496;
    public static final int passport_reg_using_phone_number_prompt = 2131296497;
    public static final int passport_reg_via_sms_alert = 2131296498;
    public static final int passport_reging = 2131296499;
    public static final int passport_register = 2131296500;
    public static final int passport_register_account_goto_email = 2131296501;
    public static final int passport_register_account_verified_confirm = 2131296502;
    public static final int passport_register_by_email = 2131296503;
    public static final int passport_relogin = 2131296504;
    public static final int passport_relogin_notice = 2131296505;
    public static final int passport_remove_account_notice = 2131296506;
    public static final int passport_remove_confirm = 2131296507;
    public static final int passport_remove_unactivated_account_notice = 2131296508;
    public static final int passport_resend_active_email = 2131296509;
    public static final int passport_sim_index_info = 2131296510;
    public static final int passport_skip_login = 2131296511;
    public static final int passport_skip_register = 2131296512;
    public static final int passport_skip_setup_account_msg = 2131296513;
    public static final int passport_skip_setup_account_title = 2131296514;
    public static final int passport_title_reg = 2131296515;
    public static final int passport_trust_device = 2131296516;
    public static final int passport_user_agreement = 2131296517;
    public static final int passport_user_agreement_p1 = 2131296518;
    public static final int passport_user_agreement_p2 = 2131296519;
    public static final int passport_user_agreement_p3 = 2131296520;
    public static final int passport_user_agreement_p4 = 2131296521;
    public static final int passport_vcode = 2131296522;
    public static final int passport_vcode_notification_title = 2131296523;
    public static final int passport_vcode_prompt_long = 2131296524;
    public static final int passport_verification_failed = 2131296525;
    public static final int passport_verify = 2131296526;
    public static final int passport_welcome_skip_login = 2131296527;
    public static final int passport_wrong_captcha = 2131296528;
    public static final int passport_wrong_phone_number_format = 2131296529;
    public static final int passport_wrong_vcode = 2131296530;
    public static final int passport_xiaomi_account_dspt = 2131296531;
    public static final int passport_xiaomi_account_sec_dspt = 2131296532;
    public static final int passport_xiaomi_account_sec_dspt2 = 2131296533;

    /**
     * The main sequence picks up again here at 2131296290 (set in the static block), below the
     * passport numbers, because the values follow the ungrouped list rather than this position in
     * the file.
     */
    public static final int projection_failed_for_disconnect;
    public static final int scaning;
    public static final int search_failed = 2131296292;
    /**
     * Blank final, assigned 2131296293 in the static block, between search_failed (2131296292) and
     * search_no_result (2131296294).
     */
    public static final int search_more_failed;
    public static final int search_no_result = 2131296294;
    public static final int setting_quasanix = 2131296295;
    public static final int setting_common = 2131296296;
    /**
     * Assigned 2131296297 in the static block, filling the slot between setting_common and
     * share_action_cancel.
     */
    public static final int setting_version;
    public static final int share_action_cancel = 2131296298;
    public static final int share_action_confirm = 2131296299;
    public static final int share_app_category = 2131296300;
    public static final int share_app_downloads = 2131296301;
    public static final int share_comment_hint = 2131296302;
    public static final int share_content_device_box_to_sina_weibo = 2131296303;
    public static final int share_content_device_other_to_sina_weibo = 2131296304;
    public static final int share_content_device_tv_to_sina_weibo = 2131296305;
    public static final int share_content_to_sina_weibo = 2131296306;
    public static final int share_content_type_app_to_sina_weibo = 2131296307;
    public static final int share_content_type_other_to_sina_weibo = 2131296308;
    public static final int share_content_type_video_to_sina_weibo = 2131296309;
    public static final int share_friends_cancel = 2131296310;
    public static final int share_friends_confirm = 2131296311;
    public static final int share_friends_none_text = 2131296312;
    public static final int share_friends_not_find_text = 2131296313;
    public static final int share_friends_search_hint_text = 2131296314;
    public static final int share_friends_title = 2131296315;
    public static final int share_media_actor = 2131296316;
    public static final int share_media_area = 2131296317;
    public static final int share_media_director = 2131296318;
    public static final int share_media_score = 2131296319;
    public static final int share_title_share_to = 2131296320;
    public static final int share_title_to_mitalk = 2131296321;
    public static final int share_title_to_mitalk_ellipsis = 2131296322;
    public static final int share_title_to_sina_weibo = 2131296323;
    /**
     * Last literal of the main sequence at 2131296324; the video_name entries below take their
     * values from R.string instead.
     */
    public static final int speech_init_failed = 2131296324;
    /**
     * These five blank finals are assigned from R.string fields of the same names in the static
     * block. They hold whatever ids R holds when this class initializes, and they are not constant
     * expressions even if the R fields are.
     */
    public static final int video_name_actor;
    public static final int video_name_director;
    public static final int video_name_intro;
    public static final int video_name_recommend;
    public static final int video_name_score;

    static {
        // Runs once, when the class is first initialized, and must assign every blank final
        // exactly once. A missing or repeated assignment is a compile error, and no read of these
        // fields can see them before this block has run.
        quasanix_disconnect = 2131296256;
        airrc_device_not_connected = 2131296257;
        gesture_pad_orietaion_tips = 2131296281;
        gesture_pad_vol_tips = 2131296283;
        input_complete = 2131296287;
        input_speech_button = 2131296288;
        loading_hint = 2131296289;
        projection_failed_for_disconnect = 2131296290;
        scaning = 2131296291;
        search_more_failed = 2131296293;
        setting_version = 2131296297;
        // Unlike the literal assignments above, these read the R.string field of the same name.
        // Renaming either side breaks the link at compile time instead of silently leaving a stale
        // number.
        video_name_actor = R.string.video_name_actor;
        video_name_director = R.string.video_name_director;
        video_name_intro = R.string.video_name_intro;
        video_name_recommend = R.string.video_name_recommend;
        video_name_score = R.string.video_name_score;
    }
}
