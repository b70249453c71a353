/*
 * Android string-resource ID table: each public static final int names one string resource and
 * holds the integer ID that the platform's Resources.getString(int) and similar calls expect.
 * Nothing here runs at run time beyond the constants themselves: there is no state, no methods
 * that callers can use, and no required call order. The fields are listed so their values rise
 * strictly down the file, from 2131755008 for abc_action_bar_home_description to 2131755991 for
 * wx_unselect, and no two fields share a value. Because every field is a compile-time constant,
 * javac copies the literal into any class that reads it, so editing a value here only takes effect
 * in callers that are recompiled against this file.
 */
package com.xiaomi.mitv.phone.tvassistant;

/**
 * Declared final with only a private constructor, so it cannot be subclassed or instantiated and
 * serves purely as a namespace. Callers reach the IDs as R$string.name, and a renamed or removed
 * field breaks those references at compile time rather than at run time.
 */
public final class R$string {
	/**
	 * The first group runs without gaps: the 29 fields from here down to
	 * abc_toolbar_collapse_description take the consecutive values 2131755008 through 2131755036.
	 * Within a consecutive run, next value minus previous value is exactly 1, as with 2131755009
	 * minus 2131755008.
	 */
	public static final int abc_action_bar_home_description = 2131755008;
	public static final int abc_action_bar_up_description = 2131755009;
	public static final int abc_action_menu_overflow_description = 2131755010;
	public static final int abc_action_mode_done = 2131755011;
	public static final int abc_activity_chooser_view_see_all = 2131755012;
	public static final int abc_activitychooserview_choose_application = 2131755013;
	/**
	 * abc_capital_off and abc_capital_on sit one apart (2131755014 and 2131755015), but that
	 * adjacency is a property of this table only; code must look up each one by its own name,
	 * never derive one from the other by adding or subtracting 1.
	 */
	public static final int abc_capital_off = 2131755014;
	public static final int abc_capital_on = 2131755015;
	public static final int abc_font_family_body_1_material = 2131755016;
	public static final int abc_font_family_body_2_material = 2131755017;
	public static final int abc_font_family_button_material = 2131755018;
	public static final int abc_font_family_caption_material = 2131755019;
	public static final int abc_font_family_display_1_material = 2131755020;
	public static final int abc_font_family_display_2_material = 2131755021;
	public static final int abc_font_family_display_3_material = 2131755022;
	public static final int abc_font_family_display_4_material = 2131755023;
	public static final int abc_font_family_headline_material = 2131755024;
	public static final int abc_font_family_menu_material = 2131755025;
	public static final int abc_font_family_subhead_material = 2131755026;
	public static final int abc_font_family_title_material = 2131755027;
	public static final int abc_search_hint = 2131755028;
	public static final int abc_searchview_description_clear = 2131755029;
	public static final int abc_searchview_description_query = 2131755030;
	public static final int abc_searchview_description_search = 2131755031;
	public static final int abc_searchview_description_submit = 2131755032;
	public static final int abc_searchview_description_voice = 2131755033;
	public static final int abc_shareactionprovider_share_with = 2131755034;
	public static final int abc_shareactionprovider_share_with_application = 2131755035;
	public static final int abc_toolbar_collapse_description = 2131755036;
	/**
	 * After this field the values stop being consecutive: accept is 2131755037 but the next field,
	 * action_settings, is 2131755043, a step of 6. Any code that walks IDs by arithmetic, such as
	 * looping from one field's value up to another's, would land on values that no field here
	 * names.
	 */
	public static final int accept = 2131755037;
	public static final int action_settings = 2131755043;
	public static final int actor_page_works = 2131755048;
	public static final int add_new_device =2131755049;
	/**
	 * quasanix_disconnect breaks the alphabetical run of names around it, yet its value 2131755051
	 * still falls between add_new_device (2131755049) and album_set (2131755052), so
	 * ascending-value order holds here even where name order does not.
	 */
	public static final int quasanix_disconnect = 2131755051;
	public static final int album_set = 2131755052;
	public static final int apk_file_list_view_header = 2131755054;
	public static final int apk_files_list_desc = 2131755055;
	public static final int apk_files_list_title = 2131755056;
	public static final int apk_tv_manage_desc = 2131755057;
	public static final int apk_tv_manage_title = 2131755058;
	/**
	 * From app_app_more_install (2131755059) to app_rate (2131755122) the 64 fields again have
	 * consecutive values; app_size then jumps to 2131755125, a step of 3.
	 */
	public static final int app_app_more_install = 2131755059;
	public static final int app_category_app_title = 2131755060;
	public static final int app_category_more_install = 2131755061;
	public static final int app_category_title = 2131755062;
	public static final int app_cateogry_game_title = 2131755063;
	public static final int app_clear = 2131755064;
	public static final int app_detail_content_showmore_text = 2131755065;
	public static final int app_detail_content_title_text = 2131755066;
	public static final int app_detail_recomments_title_text = 2131755067;
	public static final int app_detail_title_info = 2131755068;
	public static final int app_detail_title_recomment = 2131755069;
	public static final int app_download_failed = 2131755070;
	public static final int app_download_failed_1 = 2131755071;
	public static final int app_downloading = 2131755072;
	public static final int app_error_connect_fail = 2131755073;
	public static final int app_error_install_parse_fail = 2131755074;
	public static final int app_error_install_sdcard_not_available = 2131755075;
	public static final int app_error_install_verification_fail = 2131755076;
	public static final int app_error_non_support = 2131755077;
	public static final int app_error_nonsystem_app_sign_not_match = 2131755078;
	public static final int app_from_xiaomi = 2131755079;
	public static final int app_game_more_install = 2131755080;
	public static final int app_home_all_app_title = 2131755081;
	public static final int app_home_all_game_title = 2131755082;
	public static final int app_home_app_title = 2131755083;
	public static final int app_home_game_title = 2131755084;
	public static final int app_install = 2131755085;
	public static final int app_install_dialog_app_msg = 2131755086;
	public static final int app_install_dialog_btn_cancel = 2131755087;
	public static final int app_install_dialog_btn_confirm = 2131755088;
	public static final int app_install_dialog_btn_ok = 2131755089;
	public static final int app_install_dialog_clean = 2131755090;
	public static final int app_install_dialog_clean_msg = 2131755091;
	public static final int app_install_dialog_install = 2131755092;
	public static final int app_install_dialog_install_complete = 2131755093;
	public static final int app_install_dialog_install_failed = 2131755094;
	public static final int app_install_dialog_installing = 2131755095;
	public static final int app_install_dialog_qing_install = 2131755096;
	public static final int app_install_dialog_search_failed = 2131755097;
	public static final int app_install_dialog_searching = 2131755098;
	public static final int app_install_dialog_title = 2131755099;
	public static final int app_install_dialog_too_larger_forbidden_msg = 2131755100;
	public static final int app_install_dialog_too_larger_msg = 2131755101;
	public static final int app_install_dialog_too_larger_right = 2131755102;
	public static final int app_install_failed = 2131755103;
	public static final int app_install_failed_simple = 2131755104;
	public static final int app_install_local_session_error = 2131755105;
	public static final int app_install_local_try_too_many_times = 2131755106;
	public static final int app_installed = 2131755107;
	public static final int app_installed_title = 2131755108;
	public static final int app_intalling = 2131755109;
	public static final int app_lastest = 2131755110;
	public static final int app_listitem_downloading = 2131755111;
	public static final int app_listitem_installing = 2131755112;
	public static final int app_listitem_waiting = 2131755113;
	public static final int app_local = 2131755114;
	public static final int app_local_tv_system_low = 2131755115;
	public static final int app_message_failed = 2131755116;
	public static final int app_name = 2131755117;
	public static final int app_open = 2131755118;
	public static final int app_open_failed = 2131755119;
	public static final int app_open_success = 2131755120;
	public static final int app_rank = 2131755121;
	public static final int app_rate = 2131755122;
	/**
	 * The field name is the only link between a caller and its text; app_size,
	 * appmanager_storage_size1 and video_size are three separate IDs (2131755125, 2131755137,
	 * 2131755956), so changing the text behind one leaves the others untouched.
	 */
	public static final int app_size = 2131755125;
	public static final int app_sort = 2131755126;
	public static final int app_system = 2131755127;
	public static final int app_tv_assistant_name = 2131755129;
	public static final int app_uninstall = 2131755130;
	public static final int app_uninstall_failed = 2131755131;
	public static final int app_update = 2131755132;
	public static final int app_version = 2131755133;
	public static final int appbar_scrolling_view_behavior = 2131755134;
	public static final int appinstall_lackSpace_subtitle = 2131755135;
	public static final int appinstall_lackSpace_title = 2131755136;
	public static final int appmanager_storage_size1 = 2131755137;
	public static final int appmanager_storage_size2 = 2131755138;
	public static final int appmanager_storage_size3 = 2131755139;
	public static final int auth_content_extra = 2131755141;
	public static final int auth_know = 2131755142;
	public static final int auth_project_content = 2131755143;
	public static final int auth_rc_content = 2131755144;
	public static final int auth_tip = 2131755145;
	public static final int back = 2131755146;
	public static final int bottom_sheet_behavior = 2131755148;
	public static final int button_upgrade_tv = 2131755150;
	/**
	 * cancel (2131755155) and cancle (2131755157) are two distinct constants with distinct IDs, as
	 * are permission_cancel (2131755513) and input_dialogue_cancel_button (2131755360); a caller
	 * holding one of them does not reach the string behind any of the others.
	 */
	public static final int cancel = 2131755155;
	public static final int cancle = 2131755157;
	public static final int captureing = 2131755159;
	public static final int character_counter_pattern = 2131755163;
	public static final int checkversion_title = 2131755168;
	public static final int clean_fail = 2131755173;
	public static final int clean_hint = 2131755174;
	public static final int clear = 2131755175;
	public static final int clear_msg = 2131755176;
	public static final int click_retry = 2131755177;
	public static final int close_desc = 2131755178;
	/**
	 * color_333333 and color_666666 are string-resource IDs in the same ascending sequence as
	 * their neighbours (2131755181 and 2131755182); their int values are lookup keys, not color
	 * values, and passing them where a color int is expected would not yield the color their names
	 * suggest.
	 */
	public static final int color_333333 = 2131755181;
	public static final int color_666666 = 2131755182;
	public static final int comment = 2131755183;
	public static final int comment_title = 2131755184;
	public static final int common_dialog_negitive_text = 2131755185;
	public static final int common_dialog_positive_text = 2131755186;
	/**
	 * connected is 2131755202, a step of 16 from common_dialog_positive_text at 2131755186, the
	 * widest gap in this part of the table.
	 */
	public static final int connected = 2131755202;
	/**
	 * The cube_ptr_ fields form a consecutive run of nine, 2131755211 through 2131755219. The
	 * similarly named def_pull_refresh, def_refreshing and def_relax_refresh (2131755223 to
	 * 2131755225) and the plain pull_to_refresh, refreshing and release_to_refresh (2131755554,
	 * 2131755579, 2131755582) are separate IDs, so each family must be edited on its own.
	 */
	public static final int cube_ptr_hours_ago = 2131755211;
	public static final int cube_ptr_last_update = 2131755212;
	public static final int cube_ptr_minutes_ago = 2131755213;
	public static final int cube_ptr_pull_down = 2131755214;
	public static final int cube_ptr_pull_down_to_refresh = 2131755215;
	public static final int cube_ptr_refresh_complete = 2131755216;
	public static final int cube_ptr_refreshing = 2131755217;
	public static final int cube_ptr_release_to_refresh = 2131755218;
	public static final int cube_ptr_seconds_ago = 2131755219;
	public static final int current_connect = 2131755220;
	public static final int day_string = 2131755222;
	public static final int def_pull_refresh = 2131755223;
	public static final int def_refreshing = 2131755224;
	public static final int def_relax_refresh = 2131755225;
	public static final int delete_navigate_view_cancle_button_text = 2131755226;
	public static final int delete_navigate_view_delete_button_text = 2131755227;
	public static final int deny = 2131755228;
	public static final int details_hms = 2131755230;
	public static final int details_ms = 2131755231;
	/**
	 * The four device_ fields are consecutive, 2131755238 through 2131755241.
	 */
	public static final int device_history_show =2131755238;
	public static final int device_manage =2131755239;
	public static final int device_nearby_show =2131755240;
	public static final int device_show =2131755241;
	public static final int douban_rating = 2131755251;
	public static final int empty_album = 2131755254;
	public static final int epg_hot_comment_list_title = 2131755256;
	public static final int episodes_list = 2131755257;
	public static final int error_input_dialogue_guide = 2131755258;
	/**
	 * The sixteen fastlink_wifisetting_ fields take the consecutive values 2131755259 through
	 * 2131755274. Suffixes such as connectfail and connectfail2, or connecting and connecting2,
	 * name distinct constants one apart, not variants of a single resource.
	 */
	public static final int fastlink_wifisetting_connectfail = 2131755259;
	public static final int fastlink_wifisetting_connectfail2 = 2131755260;
	public static final int fastlink_wifisetting_connecting = 2131755261;
	public static final int fastlink_wifisetting_connecting2 = 2131755262;
	public static final int fastlink_wifisetting_description = 2131755263;
	public static final int fastlink_wifisetting_description_nowifi = 2131755264;
	public static final int fastlink_wifisetting_help_1 = 2131755265;
	public static final int fastlink_wifisetting_help_2 = 2131755266;
	public static final int fastlink_wifisetting_help_3 = 2131755267;
	public static final int fastlink_wifisetting_help_title = 2131755268;
	public static final int fastlink_wifisetting_next = 2131755269;
	public static final int fastlink_wifisetting_retry_connect = 2131755270;
	public static final int fastlink_wifisetting_retry_pass = 2131755271;
	public static final int fastlink_wifisetting_title = 2131755272;
	public static final int fastlink_wifisetting_use_hotspot = 2131755273;
	public static final int fastlink_wifisetting_wifi_password = 2131755274;
	public static final int fav = 2131755275;
	public static final int favorit_none = 2131755276;
	/**
	 * Although feedback_bbs_url is declared like every other field, its value 2131755277 is only
	 * an ID; resolving it to text still needs a Resources lookup.
	 */
	public static final int feedback_bbs_url =2131755277;
	public static final int feedback_has_no_qq = 2131755278;
	public static final int feedback_log_upload_done = 2131755279;
	public static final int feedback_log_upload_failed = 2131755280;
	/**
	 * The feedback_ block runs consecutively from 2131755277 to 2131755291 across fifteen fields,
	 * and the tab before the equals sign on this line and on feedback_no_wifi has no effect on the
	 * value.
	 */
	public static final int feedback_log_upload_later	= 2131755281;
	public static final int feedback_log_upload_too_frequently = 2131755282;
	public static final int feedback_no_wifi	= 2131755283;
	public static final int feedback_qq_group = 2131755284;
	public static final int feedback_qq_group_button_title = 2131755285;
	public static final int feedback_submit_button_title = 2131755286;
	public static final int feedback_submit_failed  = 2131755287;
	public static final int feedback_submit_network_failed  = 2131755288;
	public static final int feedback_submit_ok  = 2131755289;
	public static final int feedback_submit_tooquick  = 2131755290;
	public static final int feedback_submit_tooshort  = 2131755291;
	/**
	 * The five folder_ fields are consecutive, 2131755294 through 2131755298.
	 */
	public static final int folder_camera = 2131755294;
	public static final int folder_download = 2131755295;
	public static final int folder_edited_online_photos = 2131755296;
	public static final int folder_imported = 2131755297;
	public static final int folder_screenshot = 2131755298;
	public static final int gallary_app_name = 2131755299;
	public static final int game_handle = 2131755300;
	public static final int gesture_pad_orietaion_tips = 2131755311;
	public static final int gesture_pad_vol_tips = 2131755312;
	/**
	 * hint_on_clean_info_notificatioin is 2131755335, a step of 23 from gesture_pad_vol_tips at
	 * 2131755312.
	 */
	public static final int hint_on_clean_info_notificatioin = 2131755335;
	public static final int hint_on_no_scanning_devices = 2131755336;
	public static final int history_change_group = 2131755338;
	public static final int history_count = 2131755339;
	public static final int history_hot_watch = 2131755340;
	public static final int history_none = 2131755341;
	public static final int history_time_earlier = 2131755342;
	public static final int history_time_in_3_days = 2131755343;
	public static final int history_time_in_7_days = 2131755344;
	public static final int history_title = 2131755345;
	/**
	 * input_complete is 2131755353, then the input_dialogue_ and input_ fields resume at
	 * 2131755360, a step of 7.
	 */
	public static final int input_complete = 2131755353;
	public static final int input_dialogue_cancel_button = 2131755360;
	public static final int input_dialogue_guide1 = 2131755361;
	public static final int input_dialogue_guide2 = 2131755362;
	public static final int input_dialogue_ok_button = 2131755363;
	public static final int input_speech_button = 2131755364;
	public static final int input_tip = 2131755365;
	public static final int introduction = 2131755368;
	public static final int ip_confirm = 2131755369;
	public static final int ip_connect = 2131755370;
	public static final int ip_hint = 2131755371;
	public static final int ip_input_title = 2131755372;
	public static final int join_exp_plan_title = 2131755373;
	public static final int jointest_desc = 2131755374;
	public static final int jointest_title = 2131755375;
	public static final int lauch_fail = 2131755378;
	/**
	 * The load_ fields are not one run: load_failed is 2131755382 and load_result_btn_no_device is
	 * 2131755386, so neighbouring names can still sit several IDs apart.
	 */
	public static final int load_empty_data = 2131755380;
	public static final int load_end = 2131755381;
	public static final int load_failed = 2131755382;
	public static final int load_result_btn_no_device = 2131755386;
	public static final int load_result_btn_no_install_data = 2131755387;
	public static final int load_result_failed = 2131755388;
	public static final int load_result_failed_for_nodevice = 2131755389;
	public static final int load_result_no_install_data = 2131755390;
	public static final int load_result_no_search_data = 2131755391;
	public static final int loading = 2131755393;
	public static final int loading_hint = 2131755394;
	public static final int loading_more = 2131755396;
	public static final int loading_progress = 2131755397;
	public static final int loading_video = 2131755398;
	public static final int local_apk_tip = 2131755399;
	public static final int local_photo_title = 2131755400;
	public static final int local_video_title = 2131755401;
	public static final int login_failed = 2131755405;
	public static final int login_page_login_directly_button_text = 2131755407;
	public static final int login_page_switch_another_button_text = 2131755408;
	public static final int login_page_title = 2131755409;
	/**
	 * The six management_ fields are consecutive, 2131755418 through 2131755423.
	 */
	public static final int management_app_management = 2131755418;
	public static final int management_app_toolbox = 2131755419;
	public static final int management_feedback = 2131755420;
	public static final int management_feedback_hint = 2131755421;
	public static final int management_feedback_no_device_checkbox = 2131755422;
	public static final int management_settings = 2131755423;
	public static final int mine = 2131755434;
	public static final int mitv_assistant_start_guide_language = 2131755445;
	public static final int month = 2131755446;
	public static final int mouse_hint = 2131755449;
	public static final int movie_tag = 2131755450;
	public static final int my_video_title = 2131755455;
	public static final int net_error_text = 2131755457;
	public static final int net_speed_fail = 2131755459;
	public static final int net_speed_hint = 2131755460;
	/**
	 * no_active_network_marked_words (2131755463), no_connectivity (2131755466) and
	 * no_network_hint2 (2131755473) are three separate IDs; code that checks for any of them has
	 * to compare against each value.
	 */
	public static final int no_active_network_marked_words = 2131755463;
	public static final int no_connectivity = 2131755466;
	public static final int no_external_storage = 2131755467;
	public static final int no_external_storage_title = 2131755468;
	public static final int no_location = 2131755469;
	public static final int no_network_hint2 = 2131755473;
	public static final int no_thumbnail = 2131755475;
	public static final int no_video = 2131755476;
	public static final int nocolon_app_version = 2131755477;
	public static final int none_apk_note = 2131755478;
	public static final int nonsupport_power = 2131755479;
	public static final int not_updated_yet = 2131755480;
	/**
	 * ok is 2131755483; the other confirm-style fields such as ip_confirm (2131755369),
	 * input_dialogue_ok_button (2131755363) and app_install_dialog_btn_ok (2131755089) each carry
	 * their own ID.
	 */
	public static final int ok = 2131755483;
	/**
	 * The five path_password_ and password_toggle_ fields are consecutive, 2131755488 through
	 * 2131755492, like the other neighbouring runs in this table.
	 */
	public static final int password_toggle_content_description = 2131755488;
	public static final int path_password_eye = 2131755489;
	public static final int path_password_eye_mask_strike_through = 2131755490;
	public static final int path_password_eye_mask_visible = 2131755491;
	public static final int path_password_strike_through = 2131755492;
	/**
	 * The permission_ fields are spread out: 2131755513, 2131755515, 2131755521, 2131755522,
	 * 2131755524, 2131755525, 2131755526, 2131755528 and 2131755529, with steps ranging from 1 to
	 * 6.
	 */
	public static final int permission_cancel = 2131755513;
	public static final int permission_go_to_setting = 2131755515;
	public static final int permission_message_permission_failed = 2131755521;
	public static final int permission_message_permission_rationale = 2131755522;
	public static final int permission_read_external_storage = 2131755524;
	public static final int permission_resume = 2131755525;
	public static final int permission_setting = 2131755526;
	public static final int permission_title_permission_failed = 2131755528;
	public static final int permission_title_permission_rationale = 2131755529;
	public static final int photo_unit = 2131755531;
	public static final int play = 2131755533;
	/**
	 * privacy_policy_link, like feedback_bbs_url, holds only an ID (2131755544), and reaching its
	 * content still takes a Resources lookup.
	 */
	public static final int privacy_content = 2131755540;
	public static final int privacy_detail = 2131755541;
	public static final int privacy_nohit = 2131755542;
	public static final int privacy_policy_link = 2131755544;
	public static final int privacy_title = 2131755545;
	public static final int project_to = 2131755551;
	public static final int projection_failed_for_disconnect = 2131755552;
	public static final int pull_to_refresh = 2131755554;
	public static final int rc_option_desc = 2131755564;
	public static final int rc_option_title = 2131755565;
	public static final int rc_setting = 2131755568;
	public static final int receivepush_desc = 2131755574;
	public static final int receivepush_title = 2131755575;
	public static final int refresh = 2131755578;
	public static final int refreshing = 2131755579;
	public static final int register_fail = 2131755580;
	public static final int release_to_refresh = 2131755582;
	/**
	 * The nineteen remote_login_ and remote_device_select fields form one consecutive run,
	 * 2131755594 through 2131755612; remote_login_request_failed is declared with a trailing tab
	 * before the equals sign, which does not change its value.
	 */
	public static final int remote_device_select = 2131755594;
	public static final int remote_login_captcha_error = 2131755595;
	public static final int remote_login_create = 2131755596;
	public static final int remote_login_desc = 2131755597;
	public static final int remote_login_exit = 2131755598;
	public static final int remote_login_hit_captcha = 2131755599;
	public static final int remote_login_hit_mitoken = 2131755600;
	public static final int remote_login_hit_passwd = 2131755601;
	public static final int remote_login_hit_user = 2131755602;
	public static final int remote_login_mitoken_error = 2131755603;
	public static final int remote_login_passwd_error = 2131755604;
	public static final int remote_login_request_failed	 = 2131755605;
	public static final int remote_login_safe_btn = 2131755606;
	public static final int remote_login_safe_desc = 2131755607;
	public static final int remote_login_signin = 2131755608;
	public static final int remote_login_status = 2131755609;
	public static final int remote_login_title = 2131755610;
	public static final int remote_login_unknown_error = 2131755611;
	public static final int remote_login_user_error = 2131755612;
	/**
	 * rescan through scan_connect are consecutive, 2131755615 to 2131755621; scan_num then jumps
	 * to 2131755633.
	 */
	public static final int rescan = 2131755615;
	public static final int resume_playing_message = 2131755616;
	public static final int resume_playing_restart = 2131755617;
	public static final int resume_playing_resume = 2131755618;
	public static final int resume_playing_title = 2131755619;
	public static final int retry = 2131755620;
	public static final int scan_connect = 2131755621;
	public static final int scan_num = 2131755633;
	public static final int scanningv = 2131755639;
	/**
	 * The nineteen screen_shot_ fields take the consecutive values 2131755640 through 2131755658.
	 * screen_shot_wx_friend (2131755657) and wx_friend (2131755989) are different IDs, as are
	 * screen_shot_wx_friend_circle (2131755658) and wx_friend_circle (2131755990), so editing one
	 * pair leaves the other pair's strings unchanged.
	 */
	public static final int screen_shot_delete = 2131755640;
	public static final int screen_shot_delete_warning = 2131755641;
	public static final int screen_shot_screenshotshow = 2131755642;
	public static final int screen_shot_screenshotshow_comment_replies = 2131755643;
	public static final int screen_shot_screenshotshow_comments = 2131755644;
	public static final int screen_shot_select = 2131755645;
	public static final int screen_shot_share = 2131755646;
	public static final int screen_shot_share2 = 2131755647;
	public static final int screen_shot_share_cancel = 2131755648;
	public static final int screen_shot_share_deny = 2131755649;
	public static final int screen_shot_share_success = 2131755650;
	public static final int screen_shot_share_unknown = 2131755651;
	public static final int screen_shot_shareshowtitle = 2131755652;
	public static final int screen_shot_show_comments = 2131755653;
	public static final int screen_shot_show_deliver = 2131755654;
	public static final int screen_shot_submit_hint = 2131755655;
	public static final int screen_shot_unselect = 2131755656;
	public static final int screen_shot_wx_friend = 2131755657;
	public static final int screen_shot_wx_friend_circle = 2131755658;
	/**
	 * search runs consecutively with search_3rd_appstore and search_3rd_appstore_btn_text
	 * (2131755659 to 2131755661), then search_history is 2131755663, a step of 2.
	 */
	public static final int search = 2131755659;
	public static final int search_3rd_appstore = 2131755660;
	public static final int search_3rd_appstore_btn_text = 2131755661;
	public static final int search_history = 2131755663;
	public static final int search_menu_title = 2131755664;
	public static final int search_more_failed = 2131755665;
	public static final int search_page_all_app_result = 2131755666;
	public static final int search_page_all_video_result = 2131755667;
	public static final int search_page_titlebar_key_edittext_default_text = 2131755677;
	public static final int search_rank = 2131755678;
	/**
	 * select_devices is 2131755679; the set_accept_time_ and set_alias_ fields that follow start
	 * at 2131755681, a step of 2.
	 */
	public static final int select_devices = 2131755679;
	public static final int set_accept_time_fail = 2131755681;
	public static final int set_accept_time_success = 2131755682;
	public static final int set_alias_fail = 2131755683;
	public static final int set_alias_success = 2131755684;
	public static final int set_label_all_albums = 2131755686;
	public static final int set_label_local_albums = 2131755687;
	/**
	 * setting_quasanix (2131755689) again breaks the name order while keeping the ascending value
	 * order between set_label_local_albums (2131755687) and
	 * setting_pagev2_account_logout_button_text (2131755691).
	 */
	public static final int setting_quasanix = 2131755689;
	public static final int setting_pagev2_account_logout_button_text = 2131755691;
	public static final int share_action_confirm = 2131755693;
	public static final int show_all_episodes = 2131755697;
	public static final int show_all_screen_shot_shows = 2131755698;
	/**
	 * From size_above (2131755709) through speech_init_failed (2131755721) the thirteen fields are
	 * consecutive.
	 */
	public static final int size_above = 2131755709;
	public static final int size_below = 2131755710;
	public static final int size_between = 2131755711;
	public static final int social = 2131755712;
	public static final int softap_name_description = 2131755713;
	public static final int softap_password_description = 2131755714;
	public static final int softap_setting_description = 2131755715;
	public static final int softap_setting_title = 2131755716;
	public static final int softap_setting_warning_description = 2131755717;
	public static final int softap_switch_description = 2131755718;
	public static final int sort_by_name = 2131755719;
	public static final int sort_by_time = 2131755720;
	public static final int speech_init_failed = 2131755721;
	/**
	 * st_continue is 2131755736 and st_i_know is 2131755739, a step of 3 between names that sit
	 * side by side.
	 */
	public static final int st_continue = 2131755736;
	public static final int st_i_know = 2131755739;
	public static final int start_net_speed_test_fail = 2131755753;
	public static final int start_slide_show = 2131755754;
	public static final int status_bar_notification_info_overflow = 2131755755;
	public static final int str_screenshot_success = 2131755761;
	public static final int subscribe_topic_fail = 2131755762;
	public static final int subscribe_topic_success = 2131755763;
	public static final int sync_album_error = 2131755766;
	public static final int time_error = 2131755770;
	public static final int titlebar_title_app_thirdpart = 2131755775;
	/**
	 * The twenty-five toolitem_ fields take the consecutive values 2131755779 through 2131755803.
	 * Matching btn_, desc_, subtitle_ and title_ fields for the same suffix, such as
	 * toolitem_title_clean (2131755793) and toolitem_subtitle_clean (2131755784), are separate IDs
	 * that must each be looked up by name.
	 */
	public static final int toolitem_btn_clean = 2131755779;
	public static final int toolitem_btn_internettest = 2131755780;
	public static final int toolitem_btn_mirror = 2131755781;
	public static final int toolitem_desc_clean = 2131755782;
	public static final int toolitem_desc_mirror = 2131755783;
	public static final int toolitem_subtitle_clean = 2131755784;
	public static final int toolitem_subtitle_help = 2131755785;
	public static final int toolitem_subtitle_internettest = 2131755786;
	public static final int toolitem_subtitle_localapp = 2131755787;
	public static final int toolitem_subtitle_localpicture = 2131755788;
	public static final int toolitem_subtitle_localvideo = 2131755789;
	public static final int toolitem_subtitle_mirror = 2131755790;
	public static final int toolitem_subtitle_screenshot = 2131755791;
	public static final int toolitem_subtitle_wifihot = 2131755792;
	public static final int toolitem_title_clean = 2131755793;
	public static final int toolitem_title_help = 2131755794;
	public static final int toolitem_title_internettest = 2131755795;
	public static final int toolitem_title_localapp = 2131755796;
	public static final int toolitem_title_localpicture = 2131755797;
	public static final int toolitem_title_localvideo = 2131755798;
	public static final int toolitem_title_mirror = 2131755799;
	public static final int toolitem_title_screenshot = 2131755800;
	public static final int toolitem_title_shareapp = 2131755801;
	public static final int toolitem_title_wechat = 2131755802;
	public static final int toolitem_title_wifihot = 2131755803;
	/**
	 * try_power (2131755807) and nonsupport_power (2131755479) are unrelated IDs despite the
	 * shared word in their names.
	 */
	public static final int try_power = 2131755807;
	public static final int udt_connect_failed = 2131755814;
	public static final int udt_version_error = 2131755815;
	public static final int unit_mm = 2131755816;
	public static final int unset_alias_fail = 2131755817;
	public static final int unset_alias_success = 2131755818;
	public static final int unsubscribe_topic_fail = 2131755819;
	public static final int unsubscribe_topic_success = 2131755820;
	public static final int untagged = 2131755821;
	public static final int updated_at = 2131755823;
	public static final int updated_just_now = 2131755824;
	public static final int upgrade_change_log_title = 2131755826;
	public static final int upgrade_detail_title = 2131755827;
	public static final int upgrade_popup_button_text = 2131755830;
	public static final int upgrade_popup_title_text = 2131755831;
	public static final int upload_log = 2131755832;
	/**
	 * The three video_ fields here are consecutive, 2131755837 through 2131755839, and
	 * video_click_to_write_comment then jumps to 2131755876, a step of 37.
	 */
	public static final int video_3rd_hot_list_title = 2131755837;
	public static final int video_all_category_title = 2131755838;
	public static final int video_buy_vip = 2131755839;
	/**
	 * video_click_to_write_comment through video_count form a consecutive run of twelve,
	 * 2131755876 to 2131755887.
	 */
	public static final int video_click_to_write_comment = 2131755876;
	public static final int video_comment_get_reply_failed = 2131755877;
	public static final int video_comment_latest_list_title = 2131755878;
	public static final int video_comment_no_more = 2131755879;
	public static final int video_comment_no_reply = 2131755880;
	public static final int video_comment_refresh_failed = 2131755881;
	public static final int video_comment_reply = 2131755882;
	public static final int video_comment_reply_empty = 2131755883;
	public static final int video_comment_reply_failed = 2131755884;
	public static final int video_comment_send_success = 2131755885;
	public static final int video_comment_write = 2131755886;
	public static final int video_count = 2131755887;
	/**
	 * video_err is 2131755939, a step of 52 from video_count, and the video_ run continues
	 * consecutively to video_newest_title at 2131755946.
	 */
	public static final int video_err = 2131755939;
	public static final int video_fav = 2131755940;
	public static final int video_favorite_page_title = 2131755941;
	public static final int video_history = 2131755942;
	public static final int video_history_page_title = 2131755943;
	public static final int video_local = 2131755944;
	public static final int video_more_comment_list_title = 2131755945;
	public static final int video_newest_title = 2131755946;
	public static final int video_screenshot_button = 2131755955;
	public static final int video_size = 2131755956;
	public static final int video_sort = 2131755957;
	public static final int video_special_page_title = 2131755958;
	public static final int video_today_button = 2131755959;
	public static final int video_today_recommend = 2131755960;
	/**
	 * The last three fields are consecutive, 2131755989 through 2131755991, and wx_unselect holds
	 * the highest value in the table; wx_unselect (2131755991) and screen_shot_unselect
	 * (2131755656) are separate IDs.
	 */
	public static final int wx_friend = 2131755989;
	public static final int wx_friend_circle = 2131755990;
	public static final int wx_unselect = 2131755991;

	/**
	 * The private constructor stops code outside the class from creating an instance, so the
	 * fields above can only be read statically.
	 */
	private R$string() {}
}
