package com.xiaomi.mitv.phone.assistant;

public final class R {

	private R() {}

	public static final class id {

		public static final int ALT = 2131296256;

		public static final int BaseQuickAdapter_databinding_support = 2131296257;

		public static final int BaseQuickAdapter_dragging_support = 2131296258;

		public static final int BaseQuickAdapter_swiping_support = 2131296259;

		public static final int BaseQuickAdapter_viewholder_support = 2131296260;

		public static final int CTRL = 2131296261;

		public static final int CW270 = 2131296262;

		public static final int CW90 = 2131296263;

		public static final int FUNCTION = 2131296264;

		public static final int META = 2131296265;

		public static final int RefreshableView = 2131296266;

		public static final int SHIFT = 2131296267;

		public static final int STYLE_BALL_JUMP = 2131296268;

		public static final int STYLE_BALL_PULSE = 2131296269;

		public static final int SYM = 2131296270;

		public static final int above = 2131296271;

		public static final int accept_checkbox = 2131296272;

		public static final int account_icon_imageview = 2131296273;

		public static final int account_icon_imageview_cover = 2131296274;

		public static final int account_id_textview = 2131296275;

		public static final int account_logout_button = 2131296276;

		public static final int account_name_textview = 2131296277;

		public static final int action0 = 2131296278;

		public static final int action_bar = 2131296279;

		public static final int action_bar_activity_content = 2131296280;

		public static final int action_bar_container = 2131296281;

		public static final int action_bar_root = 2131296282;

		public static final int action_bar_spinner = 2131296283;

		public static final int action_bar_subtitle = 2131296284;

		public static final int action_bar_title = 2131296285;

		public static final int action_container = 2131296286;

		public static final int action_context_bar = 2131296287;

		public static final int action_divider = 2131296288;

		public static final int action_image = 2131296289;

		public static final int action_menu_divider = 2131296290;

		public static final int action_menu_presenter = 2131296291;

		public static final int action_mode_bar = 2131296292;

		public static final int action_mode_bar_stub = 2131296293;

		public static final int action_mode_close_button = 2131296294;

		public static final int action_text = 2131296295;

		public static final int actions = 2131296296;

		public static final int activity_app_category_list_root = 2131296297;

		public static final int activity_chooser_view_content = 2131296298;

		public static final int activity_device_management_container = 2131296299;

		public static final int activity_device_management_delete_device_name_textview = 2131296300;

		public static final int activity_device_management_delete_notice_buttons_cancel_imageview = 2131296301;

		public static final int activity_device_management_delete_notice_buttons_group = 2131296302;

		public static final int activity_device_management_delete_notice_buttons_icon_imageview = 2131296303;

		public static final int activity_device_management_delete_notice_buttons_ok_imageview = 2131296304;

		public static final int activity_device_management_device_gridview = 2131296305;

		public static final int activity_device_management_devicemanage_widget = 2131296306;

		public static final int activity_device_management_edit_imageview = 2131296307;

		public static final int activity_device_management_edit_textview = 2131296308;

		public static final int activity_device_management_listview = 2131296309;

		public static final int activity_device_management_rename_device_edittext = 2131296310;

		public static final int activity_device_management_seperate = 2131296311;

		public static final int activity_device_management_seperate_imageview = 2131296312;

		public static final int activity_device_management_titlebar = 2131296313;

		public static final int activity_device_management_v4_devicemanage_loadingview = 2131296314;

		public static final int activity_device_management_v4_devicemanage_widget = 2131296315;

		public static final int activity_main_v2_container = 2131296316;

		public static final int activity_main_v2_my_imageview = 2131296317;

		public static final int activity_main_v2_pagerview = 2131296318;

		public static final int activity_main_v2_search_imageview = 2131296319;

		public static final int activity_scanning_devices_input_ip_textview = 2131296320;

		public static final int activity_scanning_devices_not_found_buttons_animation_group = 2131296321;

		public static final int activity_scanning_devices_not_found_buttons_group = 2131296322;

		public static final int activity_scanning_devices_retry_scan_textview = 2131296323;

		public static final int activity_scanning_devices_scanning_textview = 2131296324;

		public static final int activity_scanning_devices_set_wifi_textview = 2131296325;

		public static final int activity_scanning_devices_v3_titlebar = 2131296326;

		public static final int activity_scanning_devices_v42_ssid_textview = 2131296327;

		public static final int activity_scanning_devices_v42_wifi_group = 2131296328;

		public static final int activity_scanning_devices_v42_wifi_imageview = 2131296329;

		public static final int activity_scanning_devices_v4_listheader = 2131296330;

		public static final int activity_scanning_devices_v4_listheader_device_count_textview = 2131296331;

		public static final int activity_scanning_devices_v4_listheader_input_ip_textview = 2131296332;

		public static final int activity_scanning_devices_v4_listheader_ssid_textview = 2131296333;

		public static final int activity_scanning_devices_v4_listheader_wifi_imageview = 2131296334;

		public static final int activity_scanning_devices_v4_no_found_devices = 2131296335;

		public static final int activity_scanning_devices_v4_nodevice_icon_imageview = 2131296336;

		public static final int activity_scanning_devices_v4_nodevice_retry_textview = 2131296337;

		public static final int activity_scanning_devices_v4_nodevice_subtitle_textview = 2131296338;

		public static final int activity_scanning_devices_v4_nodevice_textview = 2131296339;

		public static final int activity_scanning_devices_v4_result_group = 2131296340;

		public static final int activity_scanning_devices_v50_ssid_textview = 2131296341;

		public static final int activity_scanning_devices_v50_top_group = 2131296342;

		public static final int activity_scanning_devices_v50_wifi_group = 2131296343;

		public static final int activity_scanning_devices_v5_listheader_device_count_textview = 2131296344;

		public static final int activity_scanning_devices_v5_no_found_devices = 2131296345;

		public static final int activity_scanning_devices_widget = 2131296346;

		public static final int activity_scanning_devices_widget_v42 = 2131296347;

		public static final int activity_scanning_devices_widget_v50 = 2131296348;

		public static final int activity_scanning_result_listview = 2131296349;

		public static final int activity_scanning_result_seperate = 2131296350;

		public static final int actor_intro_header_relativelayout = 2131296351;

		public static final int actor_intro_textview = 2131296352;

		public static final int actor_list = 2131296353;

		public static final int actor_poster_imageview = 2131296354;

		public static final int actor_works_header_relativelayout = 2131296355;

		public static final int actor_works_textview = 2131296356;

		public static final int add = 2131296357;

		public static final int agree_count = 2131296358;

		public static final int agree_group = 2131296359;

		public static final int agree_icon = 2131296360;

		public static final int album_listview = 2131296361;

		public static final int alertTitle = 2131296362;

		public static final int alert_layout = 2131296363;

		public static final int alignBounds = 2131296364;

		public static final int alignMargins = 2131296365;

		public static final int alipay_rb = 2131296366;

		public static final int all = 2131296367;

		public static final int always = 2131296368;

		public static final int alwaysHide = 2131296369;

		public static final int alwaysShow = 2131296370;

		public static final int alwaysShowAfterTouch = 2131296371;

		public static final int anim_header_expand_connecting = 2131296372;

		public static final int anim_video_detail_series = 2131296373;

		public static final int apk_count_title = 2131296374;

		public static final int app_album = 2131296375;

		public static final int app_all_cateogry_item_icon = 2131296376;

		public static final int app_all_cateogry_item_name = 2131296377;

		public static final int app_category_app_gridview = 2131296378;

		public static final int app_category_app_title = 2131296379;

		public static final int app_category_banner = 2131296380;

		public static final int app_category_category = 2131296381;

		public static final int app_category_container = 2131296382;

		public static final int app_category_game_gridview = 2131296383;

		public static final int app_category_game_title = 2131296384;

		public static final int app_category_list_btn = 2131296385;

		public static final int app_category_list_title = 2131296386;

		public static final int app_category_title_btn_app = 2131296387;

		public static final int app_category_title_btn_game = 2131296388;

		public static final int app_category_view = 2131296389;

		public static final int app_content_button_indicator = 2131296390;

		public static final int app_content_button_text = 2131296391;

		public static final int app_content_divider = 2131296392;

		public static final int app_content_info_text = 2131296393;

		public static final int app_content_title_text = 2131296394;

		public static final int app_control_button = 2131296395;

		public static final int app_describe_text = 2131296396;

		public static final int app_detail_content_button_group = 2131296397;

		public static final int app_detail_content_group = 2131296398;

		public static final int app_detail_recomments_group = 2131296399;

		public static final int app_detail_screentshot_pageview = 2131296400;

		public static final int app_detail_screentshot_pageview_mask = 2131296401;

		public static final int app_detail_summaryinfo_group = 2131296402;

		public static final int app_detail_title = 2131296403;

		public static final int app_detail_topgroup = 2131296404;

		public static final int app_download_text = 2131296405;

		public static final int app_frequency_text = 2131296406;

		public static final int app_icon_image = 2131296407;

		public static final int app_icon_image_bottom = 2131296408;

		public static final int app_info_layout = 2131296409;

		public static final int app_install_progressbar = 2131296410;

		public static final int app_install_view = 2131296411;

		public static final int app_installed_icon = 2131296412;

		public static final int app_installed_name = 2131296413;

		public static final int app_item_common_group = 2131296414;

		public static final int app_item_content_group = 2131296415;

		public static final int app_item_content_swipe = 2131296416;

		public static final int app_item_divider_line = 2131296417;

		public static final int app_item_expand_left_button = 2131296418;

		public static final int app_item_expand_mid_button = 2131296419;

		public static final int app_item_expand_right_button = 2131296420;

		public static final int app_item_icon_group = 2131296421;

		public static final int app_listView = 2131296422;

		public static final int app_list_title = 2131296423;

		public static final int app_listitem_expand_uninstall_button = 2131296424;

		public static final int app_listitem_expand_update_button = 2131296425;

		public static final int app_main_linearlayout = 2131296426;

		public static final int app_manager_head_avaliable_size = 2131296427;

		public static final int app_manager_head_size1 = 2131296428;

		public static final int app_manager_head_size2 = 2131296429;

		public static final int app_manager_head_size3 = 2131296430;

		public static final int app_manager_head_title = 2131296431;

		public static final int app_manager_head_total_size = 2131296432;

		public static final int app_manager_listhead_group = 2131296433;

		public static final int app_manager_title_size_group = 2131296434;

		public static final int app_name_text = 2131296435;

		public static final int app_outer_container = 2131296436;

		public static final int app_progress_hittext = 2131296437;

		public static final int app_rate_text = 2131296438;

		public static final int app_rate_text_left_divider = 2131296439;

		public static final int app_recomments_title_text = 2131296440;

		public static final int app_result_title = 2131296441;

		public static final int app_score_star = 2131296442;

		public static final int app_search_history = 2131296443;

		public static final int app_search_result_view = 2131296444;

		public static final int app_search_title = 2131296445;

		public static final int app_short_cut_latest = 2131296446;

		public static final int app_short_cut_local = 2131296447;

		public static final int app_short_cut_rank = 2131296448;

		public static final int app_short_cut_sort = 2131296449;

		public static final int app_size_text = 2131296450;

		public static final int app_size_text_right_divider = 2131296451;

		public static final int app_source_text = 2131296452;

		public static final int app_status_text = 2131296453;

		public static final int app_third_result_title = 2131296454;

		public static final int app_upgrade_detail_title = 2131296455;

		public static final int app_version_text = 2131296456;

		public static final int appbar_short_video = 2131296457;

		public static final int apps = 2131296458;

		public static final int arrow = 2131296459;

		public static final int assistant_guide_button = 2131296460;

		public static final int assistant_guide_imageview = 2131296461;

		public static final int assistant_guide_linearlayout = 2131296462;

		public static final int assistant_guide_view = 2131296463;

		public static final int assistant_guide_view_stub = 2131296464;

		public static final int assistant_guide_viewpager = 2131296465;

		public static final int astv_top = 2131296466;

		public static final int async = 2131296467;

		public static final int auto = 2131296468;

		public static final int back = 2131296469;

		public static final int back_arrow = 2131296470;

		public static final int banner_extra = 2131296471;

		public static final int banner_name = 2131296472;

		public static final int banner_poster = 2131296473;

		public static final int banner_poster_mask = 2131296474;

		public static final int banner_tip = 2131296475;

		public static final int banner_topics = 2131296476;

		public static final int banner_viewpagerex = 2131296477;

		public static final int bar_view = 2131296478;

		public static final int barrier = 2131296479;

		public static final int beginning = 2131296480;

		public static final int bg = 2131296481;

		public static final int bg_view = 2131296482;

		public static final int binder_devices_bottom_divider = 2131296483;

		public static final int binder_devices_first_divider = 2131296484;

		public static final int binder_devices_selection_add_group = 2131296485;

		public static final int binder_devices_selection_add_imageview = 2131296486;

		public static final int binder_devices_selection_add_textview = 2131296487;

		public static final int binder_devices_selection_group = 2131296488;

		public static final int binder_devices_selection_manage_imageview = 2131296489;

		public static final int binder_devices_selection_v3_listview = 2131296490;

		public static final int binder_devices_selection_v3_listview_group = 2131296491;

		public static final int binder_selection_listview_item_device_icon_imageview = 2131296492;

		public static final int binder_selection_listview_item_device_name_textview = 2131296493;

		public static final int binder_selection_listview_item_device_status_textview = 2131296494;

		public static final int binder_selection_listview_item_network_textview = 2131296495;

		public static final int binder_selection_listview_item_ssid_textview = 2131296496;

		public static final int binder_selection_listview_item_switch_group = 2131296497;

		public static final int binder_selection_listview_item_switch_textview = 2131296498;

		public static final int binder_selection_listview_item_wifi_imageview = 2131296499;

		public static final int blew = 2131296500;

		public static final int blocking = 2131296501;

		public static final int bottom = 2131296502;

		public static final int bottom_button = 2131296503;

		public static final int bottom_gesture_buttons_group = 2131296504;

		public static final int bottom_tip = 2131296505;

		public static final int breif_seperator = 2131296506;

		public static final int breif_seperator2 = 2131296507;

		public static final int btn = 2131296508;

		public static final int btn_a = 2131296509;

		public static final int btn_b = 2131296510;

		public static final int btn_check_network = 2131296511;

		public static final int btn_cmd_send = 2131296512;

		public static final int btn_confirm = 2131296513;

		public static final int btn_cross = 2131296514;

		public static final int btn_device_tip = 2131296515;

		public static final int btn_devices = 2131296516;

		public static final int btn_lb = 2131296517;

		public static final int btn_log = 2131296518;

		public static final int btn_log_clear = 2131296519;

		public static final int btn_ls = 2131296520;

		public static final int btn_lt = 2131296521;

		public static final int btn_manual = 2131296522;

		public static final int btn_next_step = 2131296523;

		public static final int btn_num_tip = 2131296524;

		public static final int btn_rb = 2131296525;

		public static final int btn_rc = 2131296526;

		public static final int btn_reload = 2131296527;

		public static final int btn_rs = 2131296528;

		public static final int btn_rt = 2131296529;

		public static final int btn_search = 2131296530;

		public static final int btn_select = 2131296531;

		public static final int btn_send_comment = 2131296532;

		public static final int btn_shop = 2131296533;

		public static final int btn_start = 2131296534;

		public static final int btn_user = 2131296535;

		public static final int btn_volume = 2131296536;

		public static final int btn_x = 2131296537;

		public static final int btn_y = 2131296538;

		public static final int btns = 2131296539;

		public static final int bullet_edit_input_view = 2131296540;

		public static final int button = 2131296541;

		public static final int buttonPanel = 2131296542;

		public static final int button_text = 2131296543;

		public static final int buyBtn = 2131296544;

		public static final int cancel = 2131296545;

		public static final int cancel_action = 2131296546;

		public static final int cancel_btn = 2131296547;

		public static final int cancel_button = 2131296548;

		public static final int category_extra = 2131296549;

		public static final int category_layout = 2131296550;

		public static final int category_list_layout = 2131296551;

		public static final int category_list_scrollview = 2131296552;

		public static final int category_name = 2131296553;

		public static final int category_poster = 2131296554;

		public static final int category_poster_select = 2131296555;

		public static final int cb_delete = 2131296556;

		public static final int cdk_area = 2131296557;

		public static final int cdk_title = 2131296558;

		public static final int center = 2131296559;

		public static final int center_horizontal = 2131296560;

		public static final int center_vertical = 2131296561;

		public static final int chains = 2131296562;

		public static final int change_log_text_view = 2131296563;

		public static final int channel_icon = 2131296564;

		public static final int channel_name = 2131296565;

		public static final int channel_poster = 2131296566;

		public static final int channel_video_list = 2131296567;

		public static final int chat_bottom_edittext = 2131296568;

		public static final int chat_bottom_linear = 2131296569;

		public static final int chat_bottom_sendbutton = 2131296570;

		public static final int chat_list = 2131296571;

		public static final int chatlist_image_me = 2131296572;

		public static final int chatlist_image_other = 2131296573;

		public static final int chatlist_text_me = 2131296574;

		public static final int chatlist_text_other = 2131296575;

		public static final int check_cdk_btn = 2131296576;

		public static final int check_cdk_txt = 2131296577;

		public static final int checkbox = 2131296578;

		public static final int child = 2131296579;

		public static final int child_vip_text = 2131296580;

		public static final int child_vip_underline = 2131296581;

		public static final int chronometer = 2131296582;

		public static final int civ_head = 2131296583;

		public static final int civ_img = 2131296584;

		public static final int cl_connect = 2131296585;

		public static final int cl_find_header = 2131296586;

		public static final int cl_permission_audio = 2131296587;

		public static final int cl_permission_camera = 2131296588;

		public static final int cl_permission_location = 2131296589;

		public static final int cl_permission_storage = 2131296590;

		public static final int cl_record_root_view = 2131296591;

		public static final int cl_root = 2131296592;

		public static final int classic = 2131296593;

		public static final int clean_notification_hint_textview = 2131296594;

		public static final int clip_horizontal = 2131296595;

		public static final int clip_vertical = 2131296596;

		public static final int close_btn = 2131296597;

		public static final int collapseActionView = 2131296598;

		public static final int collapsing_short_video = 2131296599;

		public static final int collect_area = 2131296600;

		public static final int collect_title = 2131296601;

		public static final int comment = 2131296602;

		public static final int comment_create_time = 2131296603;

		public static final int comment_user_icon = 2131296604;

		public static final int comment_user_name = 2131296605;

		public static final int common_cancel_textview = 2131296606;

		public static final int common_confirm_textview = 2131296607;

		public static final int common_dialog_btn_layout = 2131296608;

		public static final int common_dialog_btn_topdivider = 2131296609;

		public static final int common_dialog_negative_btn = 2131296610;

		public static final int common_dialog_positive_btn = 2131296611;

		public static final int common_dialog_subtitle = 2131296612;

		public static final int common_dialog_title = 2131296613;

		public static final int common_dialog_top_imageview = 2131296614;

		public static final int common_subtitle_textview = 2131296615;

		public static final int common_title_textview = 2131296616;

		public static final int confirm_btn = 2131296617;

		public static final int confirm_delete_icon_imageview = 2131296618;

		public static final int confirm_delete_title_textview = 2131296619;

		public static final int confirm_layout = 2131296620;

		public static final int confirm_switchwifi_icon_imageview = 2131296621;

		public static final int confirm_switchwifi_subtitle_textview = 2131296622;

		public static final int confirm_switchwifi_title_textview = 2131296623;

		public static final int connected = 2131296624;

		public static final int connectivity_bar = 2131296625;

		public static final int connectivity_img = 2131296626;

		public static final int connectivity_title = 2131296627;

		public static final int container = 2131296628;

		public static final int container1 = 2131296629;

		public static final int container2 = 2131296630;

		public static final int content = 2131296631;

		public static final int content1 = 2131296632;

		public static final int content2 = 2131296633;

		public static final int contentContainer = 2131296634;

		public static final int contentPanel = 2131296635;

		public static final int content_layout = 2131296636;

		public static final int content_tip = 2131296637;

		public static final int coordinator = 2131296638;

		public static final int count_textview = 2131296639;

		public static final int cover_imageview = 2131296640;

		public static final int cover_mask = 2131296641;

		public static final int create_time = 2131296642;

		public static final int ct_app_root = 2131296643;

		public static final int custom = 2131296644;

		public static final int customPanel = 2131296645;

		public static final int dataBinding = 2131296646;

		public static final int db_score = 2131296647;

		public static final int db_score_text = 2131296648;

		public static final int decor_content_parent = 2131296649;

		public static final int default_activity_button = 2131296650;

		public static final int delete_navigation_view = 2131296651;

		public static final int delete_navigation_view_cancle_button = 2131296652;

		public static final int delete_navigation_view_delete_button = 2131296653;

		public static final int delete_navigation_view_selected_textview = 2131296654;

		public static final int description = 2131296655;

		public static final int description_text_desc = 2131296656;

		public static final int description_text_scroll = 2131296657;

		public static final int description_text_title = 2131296658;

		public static final int design_bottom_sheet = 2131296659;

		public static final int design_menu_item_action_area = 2131296660;

		public static final int design_menu_item_action_area_stub = 2131296661;

		public static final int design_menu_item_text = 2131296662;

		public static final int design_navigation_view = 2131296663;

		public static final int detail_header_area = 2131296664;

		public static final int detail_header_genre = 2131296665;

		public static final int detail_header_year = 2131296666;

		public static final int device_image = 2131296667;

		public static final int device_ip = 2131296668;

		public static final int device_label = 2131296669;

		public static final int device_linking_gif = 2131296670;

		public static final int device_mac = 2131296671;

		public static final int device_management_listview_item_delete_imageview = 2131296672;

		public static final int device_management_listview_item_device_icon_imageview = 2131296673;

		public static final int device_management_listview_item_device_name_textview = 2131296674;

		public static final int device_management_listview_item_edit_imageview = 2131296675;

		public static final int device_management_listview_item_ssid_textview = 2131296676;

		public static final int device_management_listview_item_wifi_imageview = 2131296677;

		public static final int device_manager_txt = 2131296678;

		public static final int device_message_textview = 2131296679;

		public static final int device_name = 2131296680;

		public static final int device_offline = 2131296681;

		public static final int device_scan_num_zero_tip = 2131296682;

		public static final int device_scan_num_zero_tip_text = 2131296683;

		public static final int device_state = 2131296684;

		public static final int device_title = 2131296685;

		public static final int devices = 2131296686;

		public static final int devices_history_fold_switch = 2131296687;

		public static final int devices_history_recycler_view = 2131296688;

		public static final int devices_history_title_bar = 2131296689;

		public static final int devices_history_view = 2131296690;

		public static final int devices_nearby_recycler_view = 2131296691;

		public static final int devices_nearby_title_bar = 2131296692;

		public static final int dialog_app_icon = 2131296693;

		public static final int dialog_app_none = 2131296694;

		public static final int dialog_app_progress_bar = 2131296695;

		public static final int dialog_app_src = 2131296696;

		public static final int dialog_app_status = 2131296697;

		public static final int dialog_app_subtitle = 2131296698;

		public static final int dialog_app_title = 2131296699;

		public static final int dialog_search_indicator = 2131296700;

		public static final int dialog_search_status = 2131296701;

		public static final int dialog_title = 2131296702;

		public static final int dialog_top_imageview = 2131296703;

		public static final int dimensions = 2131296704;

		public static final int direct = 2131296705;

		public static final int disableHome = 2131296706;

		public static final int divider = 2131296707;

		public static final int duration_textview = 2131296708;

		public static final int edit = 2131296709;

		public static final int edit_bg = 2131296710;

		public static final int edit_cdk = 2131296711;

		public static final int edit_pencil = 2131296712;

		public static final int edit_query = 2131296713;

		public static final int edit_rename_device_edittext = 2131296714;

		public static final int edit_rename_icon_imageview = 2131296715;

		public static final int edit_rename_title_textview = 2131296716;

		public static final int empty_text = 2131296717;

		public static final int empty_view = 2131296718;

		public static final int enable_old_softap = 2131296719;

		public static final int enable_softap = 2131296720;

		public static final int end = 2131296721;

		public static final int end_padder = 2131296722;

		public static final int ensure = 2131296723;

		public static final int enterAlways = 2131296724;

		public static final int enterAlwaysCollapsed = 2131296725;

		public static final int episodesList = 2131296726;

		public static final int episodesListLayout = 2131296727;

		public static final int episodesListVariety = 2131296728;

		public static final int episodes_btn = 2131296729;

		public static final int episodes_list = 2131296730;

		public static final int episodes_seperator = 2131296731;

		public static final int err_hint = 2131296732;

		public static final int et_cmd = 2131296733;

		public static final int et_device_number = 2131296734;

		public static final int et_search = 2131296735;

		public static final int et_text = 2131296736;

		public static final int exitUntilCollapsed = 2131296737;

		public static final int expandIntroductionButton = 2131296738;

		public static final int expand_activities_button = 2131296739;

		public static final int expanded_menu = 2131296740;

		public static final int fastlink_fail_retry_connect = 2131296741;

		public static final int fastlink_fail_retry_pass = 2131296742;

		public static final int fastlink_wifisetting_Page = 2131296743;

		public static final int fastlink_wifisetting_description = 2131296744;

		public static final int fastlink_wifisetting_fail = 2131296745;

		public static final int fastlink_wifisetting_help_1 = 2131296746;

		public static final int fastlink_wifisetting_help_2 = 2131296747;

		public static final int fastlink_wifisetting_help_3 = 2131296748;

		public static final int fastlink_wifisetting_help_title = 2131296749;

		public static final int fastlink_wifisetting_icon = 2131296750;

		public static final int fastlink_wifisetting_next = 2131296751;

		public static final int fastlink_wifisetting_password_edit = 2131296752;

		public static final int fastlink_wifisetting_password_show = 2131296753;

		public static final int fastlink_wifisetting_password_title = 2131296754;

		public static final int fav_btn = 2131296755;

		public static final int favor_history_activity_favor_gridview = 2131296756;

		public static final int favor_history_activity_history_listview = 2131296757;

		public static final int favor_history_activity_hot_watch_listview = 2131296758;

		public static final int favor_history_activity_hot_watch_title_container = 2131296759;

		public static final int favor_history_activity_hot_watch_title_group = 2131296760;

		public static final int favor_history_activity_tab_favor_textview = 2131296761;

		public static final int favor_history_activity_tab_group = 2131296762;

		public static final int favor_history_activity_tab_history_textview = 2131296763;

		public static final int favor_history_activity_titlebar_v2 = 2131296764;

		public static final int favor_history_content_first = 2131296765;

		public static final int favor_history_content_group = 2131296766;

		public static final int favor_history_content_second = 2131296767;

		public static final int favor_history_content_third = 2131296768;

		public static final int favor_history_title = 2131296769;

		public static final int feedback_channel_bbs = 2131296770;

		public static final int feedback_channel_qq = 2131296771;

		public static final int feedback_list = 2131296772;

		public static final int feedback_log_checkbox = 2131296773;

		public static final int feedback_title = 2131296774;

		public static final int fill = 2131296775;

		public static final int fill_horizontal = 2131296776;

		public static final int fill_vertical = 2131296777;

		public static final int filter1_content = 2131296778;

		public static final int filter1_title = 2131296779;

		public static final int filter2_content = 2131296780;

		public static final int filter2_title = 2131296781;

		public static final int filter3_content = 2131296782;

		public static final int filter3_title = 2131296783;

		public static final int filter_btn = 2131296784;

		public static final int filter_icon = 2131296785;

		public static final int first = 2131296786;

		public static final int fixed = 2131296787;

		public static final int flAihead = 2131296788;

		public static final int fl_ad = 2131296789;

		public static final int fl_app_list = 2131296790;

		public static final int fl_back = 2131296791;

		public static final int fl_close = 2131296792;

		public static final int fl_connect_tv = 2131296793;

		public static final int fl_container = 2131296794;

		public static final int fl_content = 2131296795;

		public static final int fl_content_base = 2131296796;

		public static final int fl_content_mfl = 2131296797;

		public static final int fl_fail_view = 2131296798;

		public static final int fl_failed = 2131296799;

		public static final int fl_foot_loading = 2131296800;

		public static final int fl_found_search = 2131296801;

		public static final int fl_header_collapse_connection = 2131296802;

		public static final int fl_header_collapse_qr = 2131296803;

		public static final int fl_header_expand_connection = 2131296804;

		public static final int fl_header_home_scan = 2131296805;

		public static final int fl_input = 2131296806;

		public static final int fl_input_device_code = 2131296807;

		public static final int fl_item = 2131296808;

		public static final int fl_iv_1 = 2131296809;

		public static final int fl_iv_2 = 2131296810;

		public static final int fl_loading = 2131296811;

		public static final int fl_loading_view = 2131296812;

		public static final int fl_local_video = 2131296813;

		public static final int fl_mask = 2131296814;

		public static final int fl_no_device = 2131296815;

		public static final int fl_no_wifi = 2131296816;

		public static final int fl_peer_video = 2131296817;

		public static final int fl_scan_qrcode = 2131296818;

		public static final int fl_short_video_item_poster = 2131296819;

		public static final int fl_switch_peer_video = 2131296820;

		public static final int fl_top = 2131296821;

		public static final int floating_bar = 2131296822;

		public static final int footer_seperator = 2131296823;

		public static final int forever = 2131296824;

		public static final int frag_content = 2131296825;

		public static final int fragment_app_search = 2131296826;

		public static final int fragment_app_search_result = 2131296827;

		public static final int fragment_video_category = 2131296828;

		public static final int front = 2131296829;

		public static final int function_pad_back_button = 2131296830;

		public static final int function_pad_menu_button = 2131296831;

		public static final int function_pad_voldown_button = 2131296832;

		public static final int function_pad_volup_button = 2131296833;

		public static final int gamepad_a_button = 2131296834;

		public static final int gamepad_b_button = 2131296835;

		public static final int gamepad_back_button = 2131296836;

		public static final int gamepad_exit_textview = 2131296837;

		public static final int gamepad_forward_hint = 2131296838;

		public static final int gamepad_l1_button = 2131296839;

		public static final int gamepad_menu_button = 2131296840;

		public static final int gamepad_purchase_button = 2131296841;

		public static final int gamepad_r1_button = 2131296842;

		public static final int gamepad_x_button = 2131296843;

		public static final int gamepad_y_button = 2131296844;

		public static final int general_notification_hint_textview = 2131296845;

		public static final int gesture_buttons_group = 2131296846;

		public static final int gesture_top_group = 2131296847;

		public static final int ghost_view = 2131296848;

		public static final int giv = 2131296849;

		public static final int gl_call_panel = 2131296850;

		public static final int gl_root_cover = 2131296851;

		public static final int gl_root_view = 2131296852;

		public static final int gone = 2131296853;

		public static final int grid = 2131296854;

		public static final int gridview_item_favor_media_ci_textview = 2131296855;

		public static final int gridview_item_favor_media_name_textview = 2131296856;

		public static final int gridview_item_favor_poster_imageview = 2131296857;

		public static final int groups = 2131296858;

		public static final int guideline = 2131296859;

		public static final int h_image = 2131296860;

		public static final int h_text = 2131296861;

		public static final int head_login = 2131296862;

		public static final int header = 2131296863;

		public static final int header_bar_container = 2131296864;

		public static final int header_tab_layout = 2131296865;

		public static final int help = 2131296866;

		public static final int help_area = 2131296867;

		public static final int hint = 2131296868;

		public static final int hint_layout = 2131296869;

		public static final int hint_red_point = 2131296870;

		public static final int history_area = 2131296871;

		public static final int history_title = 2131296872;

		public static final int hit_text = 2131296873;

		public static final int home = 2131296874;

		public static final int homeAsUp = 2131296875;

		public static final int horizontal = 2131296876;

		public static final int horizontal_line = 2131296877;

		public static final int hot_comment_list = 2131296878;

		public static final int hot_title = 2131296879;

		public static final int hot_topic_tags = 2131296880;

		public static final int hot_watch_header_nodata_textview = 2131296881;

		public static final int hot_watch_header_title_group = 2131296882;

		public static final int hot_watch_title_switch_group = 2131296883;

		public static final int hot_watch_title_switch_imageview = 2131296884;

		public static final int icon = 2131296885;

		public static final int icon_group = 2131296886;

		public static final int ifRoom = 2131296887;

		public static final int image = 2131296888;

		public static final int image1 = 2131296889;

		public static final int imageButton = 2131296890;

		public static final int imageview = 2131296891;

		public static final int imageview_comment = 2131296892;

		public static final int imageview_comment_icon = 2131296893;

		public static final int imageview_share = 2131296894;

		public static final int imageview_share_icon = 2131296895;

		public static final int img = 2131296896;

		public static final int imgThumb = 2131296897;

		public static final int img_actor_avatar = 2131296898;

		public static final int img_add = 2131296899;

		public static final int img_back = 2131296900;

		public static final int img_center_confirm = 2131296901;

		public static final int img_collect = 2131296902;

		public static final int img_header_back = 2131296903;

		public static final int img_help_feedback = 2131296904;

		public static final int img_loading_close = 2131296905;

		public static final int img_message_type = 2131296906;

		public static final int img_movie_poster = 2131296907;

		public static final int img_purchase = 2131296908;

		public static final int img_rc_back = 2131296909;

		public static final int img_rc_btn = 2131296910;

		public static final int img_rc_change_mode = 2131296911;

		public static final int img_rc_game_view_close = 2131296912;

		public static final int img_rc_gesture_direction_bottom1 = 2131296913;

		public static final int img_rc_gesture_direction_bottom2 = 2131296914;

		public static final int img_rc_gesture_direction_left1 = 2131296915;

		public static final int img_rc_gesture_direction_left2 = 2131296916;

		public static final int img_rc_gesture_direction_right1 = 2131296917;

		public static final int img_rc_gesture_direction_right2 = 2131296918;

		public static final int img_rc_gesture_direction_top1 = 2131296919;

		public static final int img_rc_gesture_direction_top2 = 2131296920;

		public static final int img_rc_gesture_settings = 2131296921;

		public static final int img_rc_menu = 2131296922;

		public static final int img_rc_mode = 2131296923;

		public static final int img_rc_mode_close = 2131296924;

		public static final int img_rc_power = 2131296925;

		public static final int img_rc_view_close = 2131296926;

		public static final int img_rc_volume_down = 2131296927;

		public static final int img_rc_volume_up = 2131296928;

		public static final int img_separator = 2131296929;

		public static final int img_settings = 2131296930;

		public static final int img_switch = 2131296931;

		public static final int img_title_back = 2131296932;

		public static final int img_vip_icon_children = 2131296933;

		public static final int img_vip_icon_filmtv = 2131296934;

		public static final int img_vip_right_arrow = 2131296935;

		public static final int img_watch_history = 2131296936;

		public static final int immersion_fits_layout_overlap = 2131296937;

		public static final int immersion_navigation_bar_view = 2131296938;

		public static final int immersion_status_bar_view = 2131296939;

		public static final int indicator = 2131296940;

		public static final int indicator_rc_mode = 2131296941;

		public static final int info = 2131296942;

		public static final int input_1 = 2131296943;

		public static final int input_2 = 2131296944;

		public static final int input_3 = 2131296945;

		public static final int input_4 = 2131296946;

		public static final int input_5 = 2131296947;

		public static final int input_6 = 2131296948;

		public static final int input_guide1 = 2131296949;

		public static final int input_guide2 = 2131296950;

		public static final int install_app_title = 2131296951;

		public static final int installed_app = 2131296952;

		public static final int installed_app_button = 2131296953;

		public static final int installed_app_gridview = 2131296954;

		public static final int introduction = 2131296955;

		public static final int invisible = 2131296956;

		public static final int ip_close = 2131296957;

		public static final int ip_editText1 = 2131296958;

		public static final int ip_editText2 = 2131296959;

		public static final int ip_editText3 = 2131296960;

		public static final int ip_editText4 = 2131296961;

		public static final int ip_input_hint_textview = 2131296962;

		public static final int italic = 2131296963;

		public static final int item_1 = 2131296964;

		public static final int item_2 = 2131296965;

		public static final int item_3 = 2131296966;

		public static final int item_icon_image_view = 2131296967;

		public static final int item_imageview = 2131296968;

		public static final int item_name_text_view = 2131296969;

		public static final int item_textview = 2131296970;

		public static final int item_touch_helper_previous_elevation = 2131296971;

		public static final int item_version_text_view = 2131296972;

		public static final int ivAiSpeech = 2131296973;

		public static final int ivUserArrow = 2131296974;

		public static final int iv_arrows = 2131296975;

		public static final int iv_back = 2131296976;

		public static final int iv_banner = 2131296977;

		public static final int iv_call = 2131296978;

		public static final int iv_call_video = 2131296979;

		public static final int iv_cancel = 2131296980;

		public static final int iv_change_mirror = 2131296981;

		public static final int iv_channel_header_background = 2131296982;

		public static final int iv_clear_history = 2131296983;

		public static final int iv_close = 2131296984;

		public static final int iv_connect_statue = 2131296985;

		public static final int iv_cover_feed = 2131296986;

		public static final int iv_cover_full = 2131296987;

		public static final int iv_cover_white = 2131296988;

		public static final int iv_cover_wrap = 2131296989;

		public static final int iv_device_label = 2131296990;

		public static final int iv_device_type = 2131296991;

		public static final int iv_dialog_close = 2131296992;

		public static final int iv_diamond_img = 2131296993;

		public static final int iv_flag = 2131296994;

		public static final int iv_floating = 2131296995;

		public static final int iv_found_remoter = 2131296996;

		public static final int iv_header = 2131296997;

		public static final int iv_header_collapse_connection = 2131296998;

		public static final int iv_header_collapse_qr = 2131296999;

		public static final int iv_header_collapse_remoter = 2131297000;

		public static final int iv_header_collapse_status = 2131297001;

		public static final int iv_header_expand_connection = 2131297002;

		public static final int iv_header_home_scan = 2131297003;

		public static final int iv_header_icon = 2131297004;

		public static final int iv_home = 2131297005;

		public static final int iv_icon = 2131297006;

		public static final int iv_img = 2131297007;

		public static final int iv_img1 = 2131297008;

		public static final int iv_img2 = 2131297009;

		public static final int iv_img3 = 2131297010;

		public static final int iv_img4 = 2131297011;

		public static final int iv_img5 = 2131297012;

		public static final int iv_img_2 = 2131297013;

		public static final int iv_keyboard_hide = 2131297014;

		public static final int iv_keyboard_show = 2131297015;

		public static final int iv_left = 2131297016;

		public static final int iv_loading = 2131297017;

		public static final int iv_machine_type = 2131297018;

		public static final int iv_machine_type_1 = 2131297019;

		public static final int iv_machine_type_voice = 2131297020;

		public static final int iv_medicine_type = 2131297021;

		public static final int iv_menu = 2131297022;

		public static final int iv_mic_off = 2131297023;

		public static final int iv_mic_on = 2131297024;

		public static final int iv_no_data = 2131297025;

		public static final int iv_ok = 2131297026;

		public static final int iv_out = 2131297027;

		public static final int iv_pay_success_text = 2131297028;

		public static final int iv_permission_camera = 2131297029;

		public static final int iv_permission_location = 2131297030;

		public static final int iv_permission_record = 2131297031;

		public static final int iv_photo = 2131297032;

		public static final int iv_poster = 2131297033;

		public static final int iv_pull_navigation_header_animation = 2131297034;

		public static final int iv_radio = 2131297035;

		public static final int iv_red_point = 2131297036;

		public static final int iv_refresh = 2131297037;

		public static final int iv_return = 2131297038;

		public static final int iv_right = 2131297039;

		public static final int iv_right_1 = 2131297040;

		public static final int iv_right_2 = 2131297041;

		public static final int iv_right_3 = 2131297042;

		public static final int iv_right_4 = 2131297043;

		public static final int iv_scan = 2131297044;

		public static final int iv_search = 2131297045;

		public static final int iv_search_history_delete = 2131297046;

		public static final int iv_set = 2131297047;

		public static final int iv_setting = 2131297048;

		public static final int iv_short_video_back = 2131297049;

		public static final int iv_short_video_collapsed_share = 2131297050;

		public static final int iv_short_video_collapsed_tv_control = 2131297051;

		public static final int iv_short_video_item_poster = 2131297052;

		public static final int iv_short_video_share = 2131297053;

		public static final int iv_speech_ani = 2131297054;

		public static final int iv_speech_close = 2131297055;

		public static final int iv_subtitle_item = 2131297056;

		public static final int iv_switch = 2131297057;

		public static final int iv_title_back = 2131297058;

		public static final int iv_title_item = 2131297059;

		public static final int iv_tool_item = 2131297060;

		public static final int iv_top_bg = 2131297061;

		public static final int iv_tv = 2131297062;

		public static final int iv_tv_controller = 2131297063;

		public static final int iv_unfold_arrow = 2131297064;

		public static final int iv_video_actor = 2131297065;

		public static final int iv_video_poster = 2131297066;

		public static final int iv_vip_top_title = 2131297067;

		public static final int iv_wifi_bg = 2131297068;

		public static final int join_qq_button = 2131297069;

		public static final int joystick_surface_view = 2131297070;

		public static final int key_guard_root_container = 2131297071;

		public static final int keyguard_rc_back = 2131297072;

		public static final int keyguard_rc_bottom_divider = 2131297073;

		public static final int keyguard_rc_digital_clock = 2131297074;

		public static final int keyguard_rc_home = 2131297075;

		public static final int keyguard_rc_key_group = 2131297076;

		public static final int keyguard_rc_menu = 2131297077;

		public static final int keyguard_rc_onoff = 2131297078;

		public static final int keyguard_rc_slide_unlock_group = 2131297079;

		public static final int keyguard_rc_slide_unlock_textview = 2131297080;

		public static final int keyguard_rc_time_group = 2131297081;

		public static final int keyguard_rc_top_divider = 2131297082;

		public static final int keyguard_rc_touch_pad = 2131297083;

		public static final int laVoiceView = 2131297084;

		public static final int label = 2131297085;

		public static final int label1 = 2131297086;

		public static final int label_ass = 2131297087;

		public static final int label_login = 2131297088;

		public static final int label_menu = 2131297089;

		public static final int largeLabel = 2131297090;

		public static final int layout_actor_avatar = 2131297091;

		public static final int layout_actor_intro = 2131297092;

		public static final int layout_bluer_bitmap_bg = 2131297093;

		public static final int layout_circle_container = 2131297094;

		public static final int layout_delete_account = 2131297095;

		public static final int layout_device_manage = 2131297096;

		public static final int layout_down_direction = 2131297097;

		public static final int layout_empty_data = 2131297098;

		public static final int layout_footer = 2131297099;

		public static final int layout_game_handle = 2131297100;

		public static final int layout_head_area = 2131297101;

		public static final int layout_left_direction = 2131297102;

		public static final int layout_loading_data = 2131297103;

		public static final int layout_message_container = 2131297104;

		public static final int layout_movie_info = 2131297105;

		public static final int layout_movie_list = 2131297106;

		public static final int layout_permission_manager = 2131297107;

		public static final int layout_privacy_policy = 2131297108;

		public static final int layout_privacy_withdraw = 2131297109;

		public static final int layout_rc_gesture_power = 2131297110;

		public static final int layout_rc_gesture_screenshot = 2131297111;

		public static final int layout_rc_group = 2131297112;

		public static final int layout_rc_setting = 2131297113;

		public static final int layout_rc_volume_down_switch = 2131297114;

		public static final int layout_rc_volume_up_switch = 2131297115;

		public static final int layout_right_direction = 2131297116;

		public static final int layout_short_video_collapsed = 2131297117;

		public static final int layout_short_video_expanded = 2131297118;

		public static final int layout_tab = 2131297119;

		public static final int layout_title = 2131297120;

		public static final int layout_title_underline = 2131297121;

		public static final int layout_tv_scan = 2131297122;

		public static final int layout_tv_status = 2131297123;

		public static final int layout_up_direction = 2131297124;

		public static final int layout_user_agreement = 2131297125;

		public static final int layout_vip_product_container = 2131297126;

		public static final int layout_vip_reduced_price = 2131297127;

		public static final int layout_volume = 2131297128;

		public static final int layout_widget_rc_keypad = 2131297129;

		public static final int lb_common_layout = 2131297130;

		public static final int left = 2131297131;

		public static final int line = 2131297132;

		public static final int line1 = 2131297133;

		public static final int line3 = 2131297134;

		public static final int linearLayout = 2131297135;

		public static final int linearLayout2 = 2131297136;

		public static final int link_device = 2131297137;

		public static final int link_label_text = 2131297138;

		public static final int listMode = 2131297139;

		public static final int list_item = 2131297140;

		public static final int listhead_group = 2131297141;

		public static final int listview = 2131297142;

		public static final int llHistoryEmpty = 2131297143;

		public static final int llProgress = 2131297144;

		public static final int ll_accept_call = 2131297145;

		public static final int ll_accept_voice = 2131297146;

		public static final int ll_bg = 2131297147;

		public static final int ll_big_layout = 2131297148;

		public static final int ll_btn = 2131297149;

		public static final int ll_call_down = 2131297150;

		public static final int ll_call_down_voice = 2131297151;

		public static final int ll_change_mirror = 2131297152;

		public static final int ll_change_to_voice = 2131297153;

		public static final int ll_check = 2131297154;

		public static final int ll_cmd = 2131297155;

		public static final int ll_container = 2131297156;

		public static final int ll_content = 2131297157;

		public static final int ll_default_hint = 2131297158;

		public static final int ll_header_content = 2131297159;

		public static final int ll_hint_strategy24 = 2131297160;

		public static final int ll_ip = 2131297161;

		public static final int ll_keyboard_panel = 2131297162;

		public static final int ll_loading_layout = 2131297163;

		public static final int ll_loading_search_layout = 2131297164;

		public static final int ll_mic_buy = 2131297165;

		public static final int ll_no_device = 2131297166;

		public static final int ll_root_view = 2131297167;

		public static final int ll_short_video_tv_play = 2131297168;

		public static final int ll_short_video_tv_playing = 2131297169;

		public static final int ll_short_video_tv_quit = 2131297170;

		public static final int ll_speech = 2131297171;

		public static final int ll_stop_speech = 2131297172;

		public static final int ll_switch_device = 2131297173;

		public static final int ll_top = 2131297174;

		public static final int ll_tv_wrap = 2131297175;

		public static final int ll_video_category_1 = 2131297176;

		public static final int load_more_load_end_view = 2131297177;

		public static final int load_more_load_fail_view = 2131297178;

		public static final int load_more_loading_view = 2131297179;

		public static final int loading = 2131297180;

		public static final int loading_imageview = 2131297181;

		public static final int loading_img = 2131297182;

		public static final int loading_progress = 2131297183;

		public static final int loading_text = 2131297184;

		public static final int loading_view = 2131297185;

		public static final int local_app = 2131297186;

		public static final int log_tv = 2131297187;

		public static final int login_btn = 2131297188;

		public static final int login_content = 2131297189;

		public static final int login_directly_button = 2131297190;

		public static final int login_title = 2131297191;

		public static final int look_more = 2131297192;

		public static final int lottie_layer_name = 2131297193;

		public static final int lvHeaderArrowIv = 2131297194;

		public static final int lvHeaderLastUpdatedTv = 2131297195;

		public static final int lvHeaderProgressBar = 2131297196;

		public static final int lvHeaderTipsTv = 2131297197;

		public static final int main_linearlayout = 2131297198;

		public static final int main_tabs = 2131297199;

		public static final int masked = 2131297200;

		public static final int max_input = 2131297201;

		public static final int media_actions = 2131297202;

		public static final int message = 2131297203;

		public static final int middle = 2131297204;

		public static final int milist_view = 2131297205;

		public static final int mine = 2131297206;

		public static final int mine_new_point = 2131297207;

		public static final int mini = 2131297208;

		public static final int mipay_rb = 2131297209;

		public static final int mixed_listview = 2131297210;

		public static final int monthly_statement_btn = 2131297211;

		public static final int monthly_statement_content = 2131297212;

		public static final int monthly_statement_tip = 2131297213;

		public static final int monthly_statement_txt = 2131297214;

		public static final int more = 2131297215;

		public static final int moreEpsiodesBtn = 2131297216;

		public static final int moreScreenShotShowsBtn = 2131297217;

		public static final int more_comments = 2131297218;

		public static final int movie = 2131297219;

		public static final int movie_icon = 2131297220;

		public static final int movie_name = 2131297221;

		public static final int movie_tag_layout = 2131297222;

		public static final int movie_time = 2131297223;

		public static final int movie_view_root = 2131297224;

		public static final int movie_vip_text = 2131297225;

		public static final int movie_vip_underline = 2131297226;

		public static final int msg_img = 2131297227;

		public static final int multi_page_topic_view = 2131297228;

		public static final int multiply = 2131297229;

		public static final int my_device_gridview_item_add_device_group = 2131297230;

		public static final int my_device_gridview_item_add_imageview = 2131297231;

		public static final int my_device_gridview_item_delete_imageview = 2131297232;

		public static final int my_device_gridview_item_device_group = 2131297233;

		public static final int my_device_gridview_item_device_imageview = 2131297234;

		public static final int my_device_gridview_item_device_name_textview = 2131297235;

		public static final int my_device_gridview_item_edit_device_group = 2131297236;

		public static final int my_device_gridview_item_edit_imageview = 2131297237;

		public static final int my_device_gridview_item_remote_status_group = 2131297238;

		public static final int my_device_gridview_item_remote_status_textview = 2131297239;

		public static final int my_device_gridview_item_seperate_imageview = 2131297240;

		public static final int my_device_gridview_item_ssid_textview = 2131297241;

		public static final int my_device_gridview_item_wifi_group = 2131297242;

		public static final int my_device_gridview_item_wifi_imageview = 2131297243;

		public static final int name = 2131297244;

		public static final int name_icon = 2131297245;

		public static final int name_text = 2131297246;

		public static final int navigation_header_container = 2131297247;

		public static final int network_unconnected_tip = 2131297248;

		public static final int never = 2131297249;

		public static final int niv_img = 2131297250;

		public static final int niv_logo = 2131297251;

		public static final int niv_poster = 2131297252;

		public static final int niv_video_poster = 2131297253;

		public static final int no_active_network_imageview = 2131297254;

		public static final int no_active_network_retry_button = 2131297255;

		public static final int no_active_network_textview = 2131297256;

		public static final int no_connect_hint = 2131297257;

		public static final int no_content_page = 2131297258;

		public static final int no_content_view = 2131297259;

		public static final int no_device = 2131297260;

		public static final int no_network_page = 2131297261;

		public static final int no_network_view = 2131297262;

		public static final int no_video_hint = 2131297263;

		public static final int none = 2131297264;

		public static final int normal = 2131297265;

		public static final int notification_background = 2131297266;

		public static final int notification_main_column = 2131297267;

		public static final int notification_main_column_container = 2131297268;

		public static final int number = 2131297269;

		public static final int off = 2131297270;

		public static final int ok = 2131297271;

		public static final int ok_btn = 2131297272;

		public static final int ok_button = 2131297273;

		public static final int onAttachStateChangeListener = 2131297274;

		public static final int onDateChanged = 2131297275;

		public static final int on_loading_page = 2131297276;

		public static final int on_loading_view = 2131297277;

		public static final int openApp = 2131297278;

		public static final int open_close = 2131297279;

		public static final int other = 2131297280;

		public static final int other_src_list = 2131297281;

		public static final int other_src_seperator = 2131297282;

		public static final int other_src_title = 2131297283;

		public static final int p_hint = 2131297284;

		public static final int p_text = 2131297285;

		public static final int packed = 2131297286;

		public static final int pad_layout = 2131297287;

		public static final int parallax = 2131297288;

		public static final int parent = 2131297289;

		public static final int parentPanel = 2131297290;

		public static final int parent_matrix = 2131297291;

		public static final int pay_tv = 2131297292;

		public static final int pay_type_close = 2131297293;

		public static final int pay_type_imageview = 2131297294;

		public static final int pay_type_name = 2131297295;

		public static final int pay_type_pay = 2131297296;

		public static final int pay_type_pay_discount = 2131297297;

		public static final int pay_type_pay_price = 2131297298;

		public static final int pay_type_rg = 2131297299;

		public static final int pb_container = 2131297300;

		public static final int pb_install_progress = 2131297301;

		public static final int pb_progress = 2131297302;

		public static final int percent = 2131297303;

		public static final int percent_view = 2131297304;

		public static final int phone = 2131297305;

		public static final int picture_rc = 2131297306;

		public static final int pin = 2131297307;

		public static final int play_button = 2131297308;

		public static final int play_index_textview = 2131297309;

		public static final int player_view = 2131297310;

		public static final int popup_floating_device_connect_imageview = 2131297311;

		public static final int popup_floating_device_media_play_button = 2131297312;

		public static final int popup_floating_loading_imageview = 2131297313;

		public static final int popup_floating_subtitle_textview = 2131297314;

		public static final int popup_floating_title_group = 2131297315;

		public static final int popup_floating_title_textview = 2131297316;

		public static final int popup_floating_video_playing_progressbar = 2131297317;

		public static final int popup_no_connected_close_imageview = 2131297318;

		public static final int popup_no_connected_device_adddevice_group = 2131297319;

		public static final int popup_no_connected_device_adddevice_imageview = 2131297320;

		public static final int popup_no_connected_device_adddevice_textview = 2131297321;

		public static final int popup_no_connected_device_background_imageview = 2131297322;

		public static final int popup_no_connected_device_bottomgroup = 2131297323;

		public static final int popup_no_connected_device_title_edit_textview = 2131297324;

		public static final int popup_no_connected_loadingview = 2131297325;

		public static final int popup_no_connected_select_binder_group = 2131297326;

		public static final int popup_no_connected_select_binder_listview = 2131297327;

		public static final int popup_no_connected_select_binder_seperate = 2131297328;

		public static final int popup_no_connected_select_binder_textview = 2131297329;

		public static final int popup_no_connected_select_title_group = 2131297330;

		public static final int popup_no_connected_title_refresh_imageview = 2131297331;

		public static final int popup_no_network_background_imageview = 2131297332;

		public static final int popup_no_network_group = 2131297333;

		public static final int popup_no_network_select_seperator = 2131297334;

		public static final int popup_no_network_set_softap_textview = 2131297335;

		public static final int popup_no_network_set_wifi_textview = 2131297336;

		public static final int popup_screenshot_imageview = 2131297337;

		public static final int power_guide = 2131297338;

		public static final int power_img = 2131297339;

		public static final int power_text = 2131297340;

		public static final int prepare = 2131297341;

		public static final int price_recyclerView = 2131297342;

		public static final int privacy_agree_button = 2131297343;

		public static final int privacy_checkbox_button = 2131297344;

		public static final int privacy_checkbox_group = 2131297345;

		public static final int privacy_disagree_button = 2131297346;

		public static final int privacy_popup_content_textview = 2131297347;

		public static final int privacy_popup_title_textview = 2131297348;

		public static final int progress = 2131297349;

		public static final int progress_bar = 2131297350;

		public static final int progress_circular = 2131297351;

		public static final int progress_horizontal = 2131297352;

		public static final int projection_imageview = 2131297353;

		public static final int ptr_classic_header_rotate_view = 2131297354;

		public static final int ptr_classic_header_rotate_view_header_last_update = 2131297355;

		public static final int ptr_classic_header_rotate_view_header_text = 2131297356;

		public static final int ptr_classic_header_rotate_view_header_title = 2131297357;

		public static final int ptr_classic_header_rotate_view_progressbar = 2131297358;

		public static final int ptr_refresh = 2131297359;

		public static final int purchase_area = 2131297360;

		public static final int qr_code_view = 2131297361;

		public static final int query_softap = 2131297362;

		public static final int radio = 2131297363;

		public static final int range = 2131297364;

		public static final int rate = 2131297365;

		public static final int ratingbar = 2131297366;

		public static final int rb_agree = 2131297367;

		public static final int rcVoiceHint = 2131297368;

		public static final int rc_error_fl = 2131297369;

		public static final int rc_exit_tv = 2131297370;

		public static final int rc_gesture_back_button = 2131297371;

		public static final int rc_gesture_back_layout = 2131297372;

		public static final int rc_gesture_blur_background = 2131297373;

		public static final int rc_gesture_device_pull_down_textview = 2131297374;

		public static final int rc_gesture_first_seperate = 2131297375;

		public static final int rc_gesture_gesturepad = 2131297376;

		public static final int rc_gesture_home_button = 2131297377;

		public static final int rc_gesture_home_group = 2131297378;

		public static final int rc_gesture_home_textview = 2131297379;

		public static final int rc_gesture_listen_button = 2131297380;

		public static final int rc_gesture_mask = 2131297381;

		public static final int rc_gesture_mask_imageview = 2131297382;

		public static final int rc_gesture_menu_button = 2131297383;

		public static final int rc_gesture_menu_group = 2131297384;

		public static final int rc_gesture_menu_textview = 2131297385;

		public static final int rc_gesture_model = 2131297386;

		public static final int rc_gesture_next_button = 2131297387;

		public static final int rc_gesture_playing_title_textview = 2131297388;

		public static final int rc_gesture_power_button = 2131297389;

		public static final int rc_gesture_power_group = 2131297390;

		public static final int rc_gesture_power_textview = 2131297391;

		public static final int rc_gesture_root = 2131297392;

		public static final int rc_gesture_screen_shot_button = 2131297393;

		public static final int rc_gesture_sencond_seperate = 2131297394;

		public static final int rc_gesture_trackpad = 2131297395;

		public static final int rc_gesture_video_divider_textview = 2131297396;

		public static final int rc_gesture_video_duration_textview = 2131297397;

		public static final int rc_gesture_video_playing_progressbar = 2131297398;

		public static final int rc_gesture_video_playing_progressbar_group = 2131297399;

		public static final int rc_gesture_video_position_textview = 2131297400;

		public static final int rc_gesture_video_topic_textview = 2131297401;

		public static final int rc_gesture_volume_progressbar = 2131297402;

		public static final int rc_gresture_mibox_v2_content_imageview = 2131297403;

		public static final int rc_gresture_mibox_v2_device_imageview = 2131297404;

		public static final int rc_gresture_mibox_v2_joystick_imageview = 2131297405;

		public static final int rc_gresture_mibox_v2_search_imageview = 2131297406;

		public static final int rc_gresture_mibox_v2_title_group = 2131297407;

		public static final int rc_hide_toolbar = 2131297408;

		public static final int rc_imgview = 2131297409;

		public static final int rc_key_pad = 2131297410;

		public static final int rc_mask = 2131297411;

		public static final int rc_mibox_banner = 2131297412;

		public static final int rc_mibox_poster_group = 2131297413;

		public static final int rc_pad_group = 2131297414;

		public static final int rc_projection_root = 2131297415;

		public static final int rc_quite_9527 = 2131297416;

		public static final int rc_texture = 2131297417;

		public static final int rc_titlebar_center_title_textview = 2131297418;

		public static final int rc_titlebar_collapse_group = 2131297419;

		public static final int rc_titlebar_collapse_imageview = 2131297420;

		public static final int rc_titlebar_device_group = 2131297421;

		public static final int rc_titlebar_left_imageview = 2131297422;

		public static final int rc_titlebar_left_title_textview = 2131297423;

		public static final int rc_titlebar_mirc_device_textview = 2131297424;

		public static final int rc_titlebar_mirc_title_textview = 2131297425;

		public static final int rc_titlebar_right2_imageview = 2131297426;

		public static final int rc_titlebar_right_imageview = 2131297427;

		public static final int rc_tools_bar = 2131297428;

		public static final int rc_touch_model = 2131297429;

		public static final int rc_volume_down = 2131297430;

		public static final int rc_volume_up = 2131297431;

		public static final int rc_wrap_view = 2131297432;

		public static final int rclv_main_list = 2131297433;

		public static final int recommend_app_layout = 2131297434;

		public static final int recommend_game_layout = 2131297435;

		public static final int recommendtionList = 2131297436;

		public static final int recommendtionTitle = 2131297437;

		public static final int recommendtion_seperator = 2131297438;

		public static final int recycler_view = 2131297439;

		public static final int refresh_again_img = 2131297440;

		public static final int remote_login_captcha_edit = 2131297441;

		public static final int remote_login_captcha_image = 2131297442;

		public static final int remote_login_create = 2131297443;

		public static final int remote_login_description = 2131297444;

		public static final int remote_login_edit_divider = 2131297445;

		public static final int remote_login_exitbtn = 2131297446;

		public static final int remote_login_mitoken_edit = 2131297447;

		public static final int remote_login_page = 2131297448;

		public static final int remote_login_password_edit = 2131297449;

		public static final int remote_login_safe = 2131297450;

		public static final int remote_login_signin = 2131297451;

		public static final int remote_login_status_account = 2131297452;

		public static final int remote_login_status_description = 2131297453;

		public static final int remote_login_status_icon = 2131297454;

		public static final int remote_login_status_nickname = 2131297455;

		public static final int remote_login_user_edit = 2131297456;

		public static final int remove_softap = 2131297457;

		public static final int replied_comment_group = 2131297458;

		public static final int reply_comment_content = 2131297459;

		public static final int restart = 2131297460;

		public static final int result_view = 2131297461;

		public static final int reverse = 2131297462;

		public static final int right = 2131297463;

		public static final int right_icon = 2131297464;

		public static final int right_side = 2131297465;

		public static final int rl_app_install = 2131297466;

		public static final int rl_bottom = 2131297467;

		public static final int rl_content = 2131297468;

		public static final int rl_content_base_act_3723 = 2131297469;

		public static final int rl_dialog_pay_type = 2131297470;

		public static final int rl_header = 2131297471;

		public static final int rl_root = 2131297472;

		public static final int rl_root_view = 2131297473;

		public static final int rl_short_video_header = 2131297474;

		public static final int rl_short_video_init = 2131297475;

		public static final int rl_short_video_title = 2131297476;

		public static final int rl_speech_view = 2131297477;

		public static final int rl_title = 2131297478;

		public static final int rl_type_video = 2131297479;

		public static final int rl_type_voice = 2131297480;

		public static final int rl_video_series_root = 2131297481;

		public static final int rm_menu = 2131297482;

		public static final int rocker_left = 2131297483;

		public static final int rocker_right = 2131297484;

		public static final int root = 2131297485;

		public static final int root_num_tip = 2131297486;

		public static final int root_view = 2131297487;

		public static final int rooter = 2131297488;

		public static final int rv_app = 2131297489;

		public static final int rv_app_detail = 2131297490;

		public static final int rv_celebrity_info = 2131297491;

		public static final int rv_common_recycler = 2131297492;

		public static final int rv_default = 2131297493;

		public static final int rv_device = 2131297494;

		public static final int rv_diamond = 2131297495;

		public static final int rv_grid_diamond = 2131297496;

		public static final int rv_hint = 2131297497;

		public static final int rv_horizontal_list = 2131297498;

		public static final int rv_list = 2131297499;

		public static final int rv_message = 2131297500;

		public static final int rv_movie_rank = 2131297501;

		public static final int rv_movies_list = 2131297502;

		public static final int rv_my_device = 2131297503;

		public static final int rv_purchase_list = 2131297504;

		public static final int rv_recent_list = 2131297505;

		public static final int rv_result = 2131297506;

		public static final int rv_tool_fragment = 2131297507;

		public static final int rv_video = 2131297508;

		public static final int rv_video_actors = 2131297509;

		public static final int rv_video_call = 2131297510;

		public static final int s_image = 2131297511;

		public static final int s_text = 2131297512;

		public static final int save_device_mac = 2131297513;

		public static final int save_image_matrix = 2131297514;

		public static final int save_non_transition_alpha = 2131297515;

		public static final int save_scale_type = 2131297516;

		public static final int scale = 2131297517;

		public static final int scanCircle = 2131297518;

		public static final int scanCircle_small = 2131297519;

		public static final int scan_add = 2131297520;

		public static final int scan_close = 2131297521;

		public static final int scan_device_device_icon_imageview = 2131297522;

		public static final int scan_device_device_name_textview = 2131297523;

		public static final int scan_num_txt = 2131297524;

		public static final int scan_qr_link = 2131297525;

		public static final int scan_text = 2131297526;

		public static final int scanning_hint = 2131297527;

		public static final int score = 2131297528;

		public static final int score_group = 2131297529;

		public static final int scree_shot_1 = 2131297530;

		public static final int scree_shot_1_checkbox = 2131297531;

		public static final int scree_shot_2 = 2131297532;

		public static final int scree_shot_2_checkbox = 2131297533;

		public static final int scree_shot_overwrap_1 = 2131297534;

		public static final int scree_shot_overwrap_2 = 2131297535;

		public static final int scree_shot_share_pic = 2131297536;

		public static final int scree_shot_show_pic = 2131297537;

		public static final int scree_shot_show_pic_layout = 2131297538;

		public static final int screen = 2131297539;

		public static final int screen_shot_show_1 = 2131297540;

		public static final int screen_shot_show_2 = 2131297541;

		public static final int screen_shot_show_subject_1 = 2131297542;

		public static final int screen_shot_show_subject_2 = 2131297543;

		public static final int screen_show_title_hotest_btn = 2131297544;

		public static final int screen_show_title_latest_btn = 2131297545;

		public static final int screenshot_picture_title = 2131297546;

		public static final int screenshot_show = 2131297547;

		public static final int screenshot_show_comment = 2131297548;

		public static final int screenshot_show_comment_replies_title = 2131297549;

		public static final int screenshot_show_comment_title = 2131297550;

		public static final int screenshot_show_title = 2131297551;

		public static final int screenshot_show_title_btn_layout = 2131297552;

		public static final int screenshot_submit_edit = 2131297553;

		public static final int screenshot_submit_pic = 2131297554;

		public static final int screenshot_submit_title = 2131297555;

		public static final int screenshotshowList = 2131297556;

		public static final int screenshotshowTitle = 2131297557;

		public static final int screenshotshow_layout = 2131297558;

		public static final int screenshotshow_seperator = 2131297559;

		public static final int screenshow_appraise = 2131297560;

		public static final int screenshow_appraise_btn = 2131297561;

		public static final int screenshow_appraise_icon = 2131297562;

		public static final int screenshow_comment_orperation = 2131297563;

		public static final int screenshow_comments = 2131297564;

		public static final int screenshow_orperation = 2131297565;

		public static final int screenshow_pic = 2131297566;

		public static final int screenshow_pic_title = 2131297567;

		public static final int screenshow_time = 2131297568;

		public static final int scroll = 2131297569;

		public static final int scrollIndicatorDown = 2131297570;

		public static final int scrollIndicatorUp = 2131297571;

		public static final int scrollView = 2131297572;

		public static final int scrollable = 2131297573;

		public static final int search_3rd_appstore = 2131297574;

		public static final int search_app_nothing_text = 2131297575;

		public static final int search_badge = 2131297576;

		public static final int search_bar = 2131297577;

		public static final int search_bar_clickable_area = 2131297578;

		public static final int search_button = 2131297579;

		public static final int search_close_btn = 2131297580;

		public static final int search_edit_frame = 2131297581;

		public static final int search_editbox = 2131297582;

		public static final int search_go_btn = 2131297583;

		public static final int search_history_tags = 2131297584;

		public static final int search_history_title = 2131297585;

		public static final int search_mag_icon = 2131297586;

		public static final int search_new_point = 2131297587;

		public static final int search_page_titlebar_back = 2131297588;

		public static final int search_page_titlebar_key_edittext = 2131297589;

		public static final int search_page_titlebar_relativelayout = 2131297590;

		public static final int search_plate = 2131297591;

		public static final int search_rank_list = 2131297592;

		public static final int search_rank_title = 2131297593;

		public static final int search_src_text = 2131297594;

		public static final int search_voice_btn = 2131297595;

		public static final int second = 2131297596;

		public static final int second_section = 2131297597;

		public static final int section_button = 2131297598;

		public static final int section_title = 2131297599;

		public static final int select_dialog_listview = 2131297600;

		public static final int seperator = 2131297601;

		public static final int seperator1 = 2131297602;

		public static final int seperator2 = 2131297603;

		public static final int setting_checknew = 2131297604;

		public static final int setting_checknew_description = 2131297605;

		public static final int setting_checknew_title = 2131297606;

		public static final int setting_feedback = 2131297607;

		public static final int setting_feedback_content = 2131297608;

		public static final int setting_feedback_title = 2131297609;

		public static final int setting_join_exp_plan_description = 2131297610;

		public static final int setting_join_exp_plan_switch = 2131297611;

		public static final int setting_join_exp_plan_title = 2131297612;

		public static final int setting_jointest_switch = 2131297613;

		public static final int setting_jointest_title = 2131297614;

		public static final int setting_list = 2131297615;

		public static final int setting_logout = 2131297616;

		public static final int setting_privacy_title = 2131297617;

		public static final int setting_rc_option = 2131297618;

		public static final int setting_rc_option_title = 2131297619;

		public static final int setting_receivepush_switch = 2131297620;

		public static final int setting_receivepush_title = 2131297621;

		public static final int setting_title = 2131297622;

		public static final int settings_area = 2131297623;

		public static final int sfl_container = 2131297624;

		public static final int sfl_short_video_state_layout = 2131297625;

		public static final int share = 2131297626;

		public static final int share_softap = 2131297627;

		public static final int short_cut_fav = 2131297628;

		public static final int short_cut_form = 2131297629;

		public static final int short_cut_history = 2131297630;

		public static final int short_cut_local = 2131297631;

		public static final int short_cut_local_picture = 2131297632;

		public static final int short_cut_new_screenshotshow = 2131297633;

		public static final int short_cut_replies = 2131297634;

		public static final int short_cut_sort = 2131297635;

		public static final int short_img = 2131297636;

		public static final int short_video_player_controller = 2131297637;

		public static final int shortcut = 2131297638;

		public static final int shortcut_hint = 2131297639;

		public static final int shortcut_history = 2131297640;

		public static final int shortcut_layout = 2131297641;

		public static final int showCustom = 2131297642;

		public static final int showHome = 2131297643;

		public static final int showTitle = 2131297644;

		public static final int showWhenTouch = 2131297645;

		public static final int show_more_hot_comment = 2131297646;

		public static final int single = 2131297647;

		public static final int size_textview = 2131297648;

		public static final int slideshow_play_tv = 2131297649;

		public static final int slideshow_view = 2131297650;

		public static final int smallLabel = 2131297651;

		public static final int snackbar_action = 2131297652;

		public static final int snackbar_text = 2131297653;

		public static final int snap = 2131297654;

		public static final int softap_description_name = 2131297655;

		public static final int softap_description_password = 2131297656;

		public static final int softap_description_switch = 2131297657;

		public static final int softap_name_value = 2131297658;

		public static final int softap_password_value = 2131297659;

		public static final int softap_setting = 2131297660;

		public static final int softap_setting_description = 2131297661;

		public static final int softap_setting_icon = 2131297662;

		public static final int softap_switch_private = 2131297663;

		public static final int sort_by_name = 2131297664;

		public static final int sort_by_time = 2131297665;

		public static final int space_holder = 2131297666;

		public static final int spacer = 2131297667;

		public static final int split_action_bar = 2131297668;

		public static final int spread = 2131297669;

		public static final int spread_inside = 2131297670;

		public static final int src_atop = 2131297671;

		public static final int src_in = 2131297672;

		public static final int src_over = 2131297673;

		public static final int ss_banner_viewpagerex = 2131297674;

		public static final int ss_del_bar_cancel_textview = 2131297675;

		public static final int ss_del_bar_confirm_textview = 2131297676;

		public static final int ss_del_bar_content_layout = 2131297677;

		public static final int ss_image = 2131297678;

		public static final int ss_operation_bar_chest_choose_del_imageview = 2131297679;

		public static final int ss_operation_bar_chest_choose_share_imageview = 2131297680;

		public static final int ss_operation_bar_chest_choose_share_textview = 2131297681;

		public static final int ss_operation_bar_delete_imageview = 2131297682;

		public static final int ss_operation_bar_share_imageview = 2131297683;

		public static final int ss_pic = 2131297684;

		public static final int ss_share_bar_content_layout = 2131297685;

		public static final int ss_share_bar_share_cancel_textview = 2131297686;

		public static final int ss_share_bar_share_friend_circle_imageview = 2131297687;

		public static final int ss_share_bar_share_friend_imageview = 2131297688;

		public static final int ss_share_bar_share_screenshotshow_imageview = 2131297689;

		public static final int ss_show_comment_reply_bar_cancel_textview = 2131297690;

		public static final int ss_show_comment_reply_bar_content_layout = 2131297691;

		public static final int ss_show_comment_reply_bar_deliver_textview = 2131297692;

		public static final int ss_show_comment_reply_bar_exit_textview = 2131297693;

		public static final int ss_show_comment_reply_bar_warning_textview = 2131297694;

		public static final int ss_text = 2131297695;

		public static final int ss_time = 2131297696;

		public static final int ss_title = 2131297697;

		public static final int ss_title_bar_left_imageview = 2131297698;

		public static final int ss_title_bar_left_textview = 2131297699;

		public static final int ss_title_bar_right_checkbox_imageview = 2131297700;

		public static final int ss_usericon = 2131297701;

		public static final int ss_username = 2131297702;

		public static final int standard = 2131297703;

		public static final int start = 2131297704;

		public static final int start_shortcut = 2131297705;

		public static final int start_slide_show = 2131297706;

		public static final int status = 2131297707;

		public static final int status_bar_latest_event_content = 2131297708;

		public static final int status_bar_space = 2131297709;

		public static final int statusbarutil_fake_status_bar_view = 2131297710;

		public static final int statusbarutil_translucent_view = 2131297711;

		public static final int stop_button = 2131297712;

		public static final int subactivity_button = 2131297713;

		public static final int subactivity_icon = 2131297714;

		public static final int subject = 2131297715;

		public static final int submenuarrow = 2131297716;

		public static final int submit_area = 2131297717;

		public static final int submit_feedback_button = 2131297718;

		public static final int suggest_key_item_divider = 2131297719;

		public static final int suggest_key_item_textview = 2131297720;

		public static final int surface_view = 2131297721;

		public static final int sv_search_result = 2131297722;

		public static final int swipeToLoadLayout = 2131297723;

		public static final int swipe_load_more_footer = 2131297724;

		public static final int swipe_refresh_header = 2131297725;

		public static final int swipe_target = 2131297726;

		public static final int switch_another_button = 2131297727;

		public static final int tabMode = 2131297728;

		public static final int tab_app = 2131297729;

		public static final int tab_screenshot = 2131297730;

		public static final int tab_series = 2131297731;

		public static final int tab_short_video = 2131297732;

		public static final int tab_tools = 2131297733;

		public static final int tab_video = 2131297734;

		public static final int tag_channel = 2131297735;

		public static final int tag_filter = 2131297736;

		public static final int tag_group = 2131297737;

		public static final int tag_list = 2131297738;

		public static final int tag_seperator = 2131297739;

		public static final int tag_transition_group = 2131297740;

		public static final int tags_search_history = 2131297741;

		public static final int tb_base = 2131297742;

		public static final int tb_short_video_toolbar = 2131297743;

		public static final int tb_title = 2131297744;

		public static final int tb_title_2 = 2131297745;

		public static final int test = 2131297746;

		public static final int test_bottom_button_1 = 2131297747;

		public static final int test_bottom_button_2 = 2131297748;

		public static final int test_bottom_button_3 = 2131297749;

		public static final int text = 2131297750;

		public static final int text2 = 2131297751;

		public static final int textSpacerNoButtons = 2131297752;

		public static final int textSpacerNoTitle = 2131297753;

		public static final int textView = 2131297754;

		public static final int textView1 = 2131297755;

		public static final int textView4 = 2131297756;

		public static final int textView_title_bar_help = 2131297757;

		public static final int textWatcher = 2131297758;

		public static final int text_container = 2131297759;

		public static final int text_input_password_toggle = 2131297760;

		public static final int text_voice_control = 2131297761;

		public static final int textinput_counter = 2131297762;

		public static final int textinput_error = 2131297763;

		public static final int texture_view = 2131297764;

		public static final int textview = 2131297765;

		public static final int textview_comment = 2131297766;

		public static final int thank_for_user = 2131297767;

		public static final int thumbnail_view1 = 2131297768;

		public static final int thumbnail_view2 = 2131297769;

		public static final int thumbnail_view3 = 2131297770;

		public static final int till_time_text = 2131297771;

		public static final int time = 2131297772;

		public static final int time_icon = 2131297773;

		public static final int title = 2131297774;

		public static final int titleDividerNoCustom = 2131297775;

		public static final int titleIntroduction = 2131297776;

		public static final int title_bar = 2131297777;

		public static final int title_bar_left_imageview = 2131297778;

		public static final int title_sub_text = 2131297779;

		public static final int title_template = 2131297780;

		public static final int title_text = 2131297781;

		public static final int title_textview = 2131297782;

		public static final int title_time_text = 2131297783;

		public static final int title_view = 2131297784;

		public static final int title_vip = 2131297785;

		public static final int titlebar = 2131297786;

		public static final int tl_one = 2131297787;

		public static final int tle_layout = 2131297788;

		public static final int today_recommend_layout = 2131297789;

		public static final int tool_new_point = 2131297790;

		public static final int toolbar = 2131297791;

		public static final int toolbox_desc = 2131297792;

		public static final int toolbox_gridview = 2131297793;

		public static final int toolbox_icon = 2131297794;

		public static final int toolbox_name = 2131297795;

		public static final int toolbox_title = 2131297796;

		public static final int tools = 2131297797;

		public static final int top = 2131297798;

		public static final int topPanel = 2131297799;

		public static final int top_gesture_buttons_group = 2131297800;

		public static final int topbar = 2131297801;

		public static final int topic_center_view = 2131297802;

		public static final int topic_list_title = 2131297803;

		public static final int touch_outside = 2131297804;

		public static final int touch_pad = 2131297805;

		public static final int transition_current_scene = 2131297806;

		public static final int transition_layout_save = 2131297807;

		public static final int transition_position = 2131297808;

		public static final int transition_scene_layoutid_cache = 2131297809;

		public static final int transition_transform = 2131297810;

		public static final int tvCost = 2131297811;

		public static final int tvDueTime = 2131297812;

		public static final int tvPayTime = 2131297813;

		public static final int tvStatus = 2131297814;

		public static final int tvTitle = 2131297815;

		public static final int tv_accept_treaty = 2131297816;

		public static final int tv_acceptor_name = 2131297817;

		public static final int tv_action_info_vip = 2131297818;

		public static final int tv_actor_category = 2131297819;

		public static final int tv_actor_intro = 2131297820;

		public static final int tv_actor_intro_unfold = 2131297821;

		public static final int tv_actor_name = 2131297822;

		public static final int tv_ad = 2131297823;

		public static final int tv_all = 2131297824;

		public static final int tv_allow = 2131297825;

		public static final int tv_app_introduce = 2131297826;

		public static final int tv_app_more = 2131297827;

		public static final int tv_app_name = 2131297828;

		public static final int tv_app_third_search = 2131297829;

		public static final int tv_audience_age = 2131297830;

		public static final int tv_back = 2131297831;

		public static final int tv_back_2 = 2131297832;

		public static final int tv_banner = 2131297833;

		public static final int tv_bg = 2131297834;

		public static final int tv_bottom = 2131297835;

		public static final int tv_bottom_tips = 2131297836;

		public static final int tv_btn = 2131297837;

		public static final int tv_call_down = 2131297838;

		public static final int tv_call_duration = 2131297839;

		public static final int tv_call_hint = 2131297840;

		public static final int tv_call_record_name = 2131297841;

		public static final int tv_call_record_number = 2131297842;

		public static final int tv_call_time = 2131297843;

		public static final int tv_call_type = 2131297844;

		public static final int tv_caller_name = 2131297845;

		public static final int tv_camera_desc = 2131297846;

		public static final int tv_camera_title = 2131297847;

		public static final int tv_cancel = 2131297848;

		public static final int tv_cancle = 2131297849;

		public static final int tv_change_account = 2131297850;

		public static final int tv_change_mirror = 2131297851;

		public static final int tv_change_type = 2131297852;

		public static final int tv_check_net = 2131297853;

		public static final int tv_clear = 2131297854;

		public static final int tv_confirm = 2131297855;

		public static final int tv_connect_statue = 2131297856;

		public static final int tv_connect_tv_0 = 2131297857;

		public static final int tv_content = 2131297858;

		public static final int tv_conversation_duration = 2131297859;

		public static final int tv_count_down = 2131297860;

		public static final int tv_curr_device = 2131297861;

		public static final int tv_debug = 2131297862;

		public static final int tv_delete = 2131297863;

		public static final int tv_delete_all = 2131297864;

		public static final int tv_delete_call_record = 2131297865;

		public static final int tv_desc = 2131297866;

		public static final int tv_device_name = 2131297867;

		public static final int tv_device_number = 2131297868;

		public static final int tv_devices_unfold_state = 2131297869;

		public static final int tv_diamond_title = 2131297870;

		public static final int tv_down_size_count = 2131297871;

		public static final int tv_duration = 2131297872;

		public static final int tv_empty = 2131297873;

		public static final int tv_empty_2 = 2131297874;

		public static final int tv_empty_app = 2131297875;

		public static final int tv_fail_sure = 2131297876;

		public static final int tv_filter_tag = 2131297877;

		public static final int tv_float_title = 2131297878;

		public static final int tv_guide_help = 2131297879;

		public static final int tv_help = 2131297880;

		public static final int tv_hint = 2131297881;

		public static final int tv_hint_online = 2131297882;

		public static final int tv_hint_strategy_13 = 2131297883;

		public static final int tv_hint_title_online = 2131297884;

		public static final int tv_history_title = 2131297885;

		public static final int tv_hot_content = 2131297886;

		public static final int tv_hot_des = 2131297887;

		public static final int tv_hot_num = 2131297888;

		public static final int tv_input_device_code_0 = 2131297889;

		public static final int tv_install_hint = 2131297890;

		public static final int tv_intro = 2131297891;

		public static final int tv_intro2 = 2131297892;

		public static final int tv_ip = 2131297893;

		public static final int tv_label = 2131297894;

		public static final int tv_load_more_end = 2131297895;

		public static final int tv_loading = 2131297896;

		public static final int tv_local_apk_tip = 2131297897;

		public static final int tv_log = 2131297898;

		public static final int tv_login = 2131297899;

		public static final int tv_logout_cancel = 2131297900;

		public static final int tv_logout_ensure = 2131297901;

		public static final int tv_member = 2131297902;

		public static final int tv_message_content = 2131297903;

		public static final int tv_message_insert_test = 2131297904;

		public static final int tv_message_read_all = 2131297905;

		public static final int tv_message_time = 2131297906;

		public static final int tv_message_title = 2131297907;

		public static final int tv_message_type = 2131297908;

		public static final int tv_more_app = 2131297909;

		public static final int tv_movie_actors = 2131297910;

		public static final int tv_movie_desc = 2131297911;

		public static final int tv_movie_name = 2131297912;

		public static final int tv_movie_rank = 2131297913;

		public static final int tv_movie_right = 2131297914;

		public static final int tv_movie_score_unit = 2131297915;

		public static final int tv_movie_vip = 2131297916;

		public static final int tv_msg = 2131297917;

		public static final int tv_my_devices = 2131297918;

		public static final int tv_name = 2131297919;

		public static final int tv_negative = 2131297920;

		public static final int tv_offline = 2131297921;

		public static final int tv_packagesize = 2131297922;

		public static final int tv_pay = 2131297923;

		public static final int tv_pay_record = 2131297924;

		public static final int tv_pay_retry = 2131297925;

		public static final int tv_pay_success_tip = 2131297926;

		public static final int tv_pbnum = 2131297927;

		public static final int tv_peer_name = 2131297928;

		public static final int tv_permission_1 = 2131297929;

		public static final int tv_permission_2 = 2131297930;

		public static final int tv_permission_3 = 2131297931;

		public static final int tv_permission_4 = 2131297932;

		public static final int tv_permission_storage = 2131297933;

		public static final int tv_personal_introduction = 2131297934;

		public static final int tv_positive = 2131297935;

		public static final int tv_privacy = 2131297936;

		public static final int tv_profession = 2131297937;

		public static final int tv_prompt = 2131297938;

		public static final int tv_protocal = 2131297939;

		public static final int tv_pull_navigation_text = 2131297940;

		public static final int tv_purchase_title = 2131297941;

		public static final int tv_rc_gesture_playing_title = 2131297942;

		public static final int tv_rc_mode_desc = 2131297943;

		public static final int tv_rc_mode_name = 2131297944;

		public static final int tv_record_desc = 2131297945;

		public static final int tv_record_title = 2131297946;

		public static final int tv_rightText = 2131297947;

		public static final int tv_rightText1 = 2131297948;

		public static final int tv_rightText2 = 2131297949;

		public static final int tv_say_tip = 2131297950;

		public static final int tv_search_close = 2131297951;

		public static final int tv_search_hint = 2131297952;

		public static final int tv_search_result_count = 2131297953;

		public static final int tv_select_all = 2131297954;

		public static final int tv_setting = 2131297955;

		public static final int tv_short_video_collapsed_title = 2131297956;

		public static final int tv_short_video_create_time = 2131297957;

		public static final int tv_short_video_from = 2131297958;

		public static final int tv_short_video_from_type_text = 2131297959;

		public static final int tv_short_video_item_create_time = 2131297960;

		public static final int tv_short_video_item_duration = 2131297961;

		public static final int tv_short_video_item_from_type = 2131297962;

		public static final int tv_short_video_item_title = 2131297963;

		public static final int tv_short_video_recommend_tab = 2131297964;

		public static final int tv_short_video_title = 2131297965;

		public static final int tv_simple_search_text = 2131297966;

		public static final int tv_speech_result = 2131297967;

		public static final int tv_speech_tip = 2131297968;

		public static final int tv_state_name = 2131297969;

		public static final int tv_sub_title = 2131297970;

		public static final int tv_success_sure = 2131297971;

		public static final int tv_tag = 2131297972;

		public static final int tv_text = 2131297973;

		public static final int tv_tip = 2131297974;

		public static final int tv_tip_mfl = 2131297975;

		public static final int tv_tips = 2131297976;

		public static final int tv_title = 2131297977;

		public static final int tv_title1 = 2131297978;

		public static final int tv_title2 = 2131297979;

		public static final int tv_title3 = 2131297980;

		public static final int tv_title4 = 2131297981;

		public static final int tv_title5 = 2131297982;

		public static final int tv_title_2 = 2131297983;

		public static final int tv_topic = 2131297984;

		public static final int tv_user_agreement = 2131297985;

		public static final int tv_user_name = 2131297986;

		public static final int tv_user_number = 2131297987;

		public static final int tv_verify_code = 2131297988;

		public static final int tv_version_code = 2131297989;

		public static final int tv_video_actor_name = 2131297990;

		public static final int tv_video_actor_title = 2131297991;

		public static final int tv_video_call = 2131297992;

		public static final int tv_video_count = 2131297993;

		public static final int tv_video_desc = 2131297994;

		public static final int tv_video_hot_tag = 2131297995;

		public static final int tv_video_intro = 2131297996;

		public static final int tv_video_intro_title = 2131297997;

		public static final int tv_video_list_name = 2131297998;

		public static final int tv_video_name = 2131297999;

		public static final int tv_video_num = 2131298000;

		public static final int tv_video_right = 2131298001;

		public static final int tv_video_score = 2131298002;

		public static final int tv_video_time = 2131298003;

		public static final int tv_video_title = 2131298004;

		public static final int tv_video_vip = 2131298005;

		public static final int tv_vip = 2131298006;

		public static final int tv_vip_product_discount = 2131298007;

		public static final int tv_vip_product_orig_price = 2131298008;

		public static final int tv_vip_product_real_price = 2131298009;

		public static final int tv_vip_product_reduced_price = 2131298010;

		public static final int tv_vip_product_type = 2131298011;

		public static final int tv_vip_title_desc = 2131298012;

		public static final int tv_voice_duration_conversation = 2131298013;

		public static final int tv_wait_hint = 2131298014;

		public static final int u_title = 2131298015;

		public static final int underline_view = 2131298016;

		public static final int uniform = 2131298017;

		public static final int up = 2131298018;

		public static final int update = 2131298019;

		public static final int updated_at = 2131298020;

		public static final int upgrade_button = 2131298021;

		public static final int upgrade_list_view = 2131298022;

		public static final int useLogo = 2131298023;

		public static final int user_comment = 2131298024;

		public static final int user_commment_seperator = 2131298025;

		public static final int user_icon = 2131298026;

		public static final int user_info_line = 2131298027;

		public static final int user_name = 2131298028;

		public static final int user_nickname = 2131298029;

		public static final int user_portrait = 2131298030;

		public static final int user_ratingbar = 2131298031;

		public static final int userid_text = 2131298032;

		public static final int username_text = 2131298033;

		public static final int v1 = 2131298034;

		public static final int v_channel_expand = 2131298035;

		public static final int v_channel_header_status = 2131298036;

		public static final int v_home_status_bar = 2131298037;

		public static final int v_line = 2131298038;

		public static final int v_short_video_content_divider = 2131298039;

		public static final int v_short_video_item_text_divider = 2131298040;

		public static final int v_short_video_type_divider = 2131298041;

		public static final int variety_episode_icon = 2131298042;

		public static final int variety_episode_name = 2131298043;

		public static final int variety_episode_seperator = 2131298044;

		public static final int verificationCodeInput = 2131298045;

		public static final int vertical = 2131298046;

		public static final int vertical_line = 2131298047;

		public static final int video_category_list_filter_button1 = 2131298048;

		public static final int video_category_list_filter_button2 = 2131298049;

		public static final int video_category_list_filter_button3 = 2131298050;

		public static final int video_categrory_activity_video_view = 2131298051;

		public static final int video_categrory_list_filter_layout = 2131298052;

		public static final int video_categrory_list_filter_list = 2131298053;

		public static final int video_categrory_list_scroll = 2131298054;

		public static final int video_categrory_pager = 2131298055;

		public static final int video_comment_list = 2131298056;

		public static final int video_detail_content_episodes_layout = 2131298057;

		public static final int video_detail_content_layout = 2131298058;

		public static final int video_detail_content_recommendation_layout = 2131298059;

		public static final int video_detail_content_screenshotshow_layout = 2131298060;

		public static final int video_detail_content_videoinfo_layout = 2131298061;

		public static final int video_detail_other_src = 2131298062;

		public static final int video_detail_scrollview = 2131298063;

		public static final int video_filter_result_layout = 2131298064;

		public static final int video_hint = 2131298065;

		public static final int video_home_today_desc = 2131298066;

		public static final int video_home_today_milist_count = 2131298067;

		public static final int video_home_today_play_btn = 2131298068;

		public static final int video_home_today_poster = 2131298069;

		public static final int video_home_today_seperate_line = 2131298070;

		public static final int video_home_today_title = 2131298071;

		public static final int video_item_current_state_textview = 2131298072;

		public static final int video_item_name = 2131298073;

		public static final int video_item_name_textview = 2131298074;

		public static final int video_item_playbutton = 2131298075;

		public static final int video_item_poster = 2131298076;

		public static final int video_item_poster_imageview = 2131298077;

		public static final int video_item_poster_mask_view = 2131298078;

		public static final int video_item_rating_text = 2131298079;

		public static final int video_item_recent_update_textview = 2131298080;

		public static final int video_item_select_checkbox = 2131298081;

		public static final int video_item_subscript = 2131298082;

		public static final int video_item_total_episodes = 2131298083;

		public static final int video_item_watch_progressbar_view = 2131298084;

		public static final int video_list_container = 2131298085;

		public static final int video_listview = 2131298086;

		public static final int video_rc = 2131298087;

		public static final int video_special_item_name_textview = 2131298088;

		public static final int video_special_item_poster_imageview = 2131298089;

		public static final int video_special_listview = 2131298090;

		public static final int video_text = 2131298091;

		public static final int video_view = 2131298092;

		public static final int videos = 2131298093;

		public static final int view5 = 2131298094;

		public static final int view7 = 2131298095;

		public static final int viewCenter = 2131298096;

		public static final int view_bg = 2131298097;

		public static final int view_bottom = 2131298098;

		public static final int view_bottom_placeholder = 2131298099;

		public static final int view_call_panel = 2131298100;

		public static final int view_center = 2131298101;

		public static final int view_click_area = 2131298102;

		public static final int view_container = 2131298103;

		public static final int view_devices_footer = 2131298104;

		public static final int view_diamond1 = 2131298105;

		public static final int view_diamond2 = 2131298106;

		public static final int view_diamond3 = 2131298107;

		public static final int view_diamond4 = 2131298108;

		public static final int view_diamond5 = 2131298109;

		public static final int view_divider = 2131298110;

		public static final int view_fake_rc_keypad_bg = 2131298111;

		public static final int view_header_bg = 2131298112;

		public static final int view_img = 2131298113;

		public static final int view_loading = 2131298114;

		public static final int view_offset_helper = 2131298115;

		public static final int view_palette_foreground = 2131298116;

		public static final int view_pay_fail = 2131298117;

		public static final int view_pay_success = 2131298118;

		public static final int view_paying = 2131298119;

		public static final int view_rc_setting_content = 2131298120;

		public static final int view_red_point = 2131298121;

		public static final int view_search_hint_divider = 2131298122;

		public static final int view_state = 2131298123;

		public static final int view_status_bar = 2131298124;

		public static final int view_stub = 2131298125;

		public static final int view_stub_base_act_3723 = 2131298126;

		public static final int view_stub_bg = 2131298127;

		public static final int view_stub_permission = 2131298128;

		public static final int view_top = 2131298129;

		public static final int view_vip = 2131298130;

		public static final int view_vip_card = 2131298131;

		public static final int view_vip_card2 = 2131298132;

		public static final int vip_area = 2131298133;

		public static final int vip_content = 2131298134;

		public static final int vip_icon = 2131298135;

		public static final int vip_img = 2131298136;

		public static final int vip_power_area = 2131298137;

		public static final int vip_scroll_view = 2131298138;

		public static final int vip_state_text = 2131298139;

		public static final int vip_title = 2131298140;

		public static final int visible = 2131298141;

		public static final int volume_layout = 2131298142;

		public static final int vp_container = 2131298143;

		public static final int vp_content = 2131298144;

		public static final int vp_rc_mode = 2131298145;

		public static final int vp_series = 2131298146;

		public static final int vp_short_video_viewpager = 2131298147;

		public static final int vs_alert_layout = 2131298148;

		public static final int vs_empty = 2131298149;

		public static final int vs_loading = 2131298150;

		public static final int vs_switcher = 2131298151;

		public static final int vs_title_right_layout = 2131298152;

		public static final int vs_video_call_device_tip = 2131298153;

		public static final int vs_video_call_num_tip = 2131298154;

		public static final int vsb_volume = 2131298155;

		public static final int vw_vip_card = 2131298156;

		public static final int watch_valid_until = 2131298157;

		public static final int web_view = 2131298158;

		public static final int webview_fullscreen = 2131298159;

		public static final int wechat_friend_item = 2131298160;

		public static final int wechat_rb = 2131298161;

		public static final int widget_device_connect_tips_bg_imageview = 2131298162;

		public static final int widget_device_connect_tips_info_imageview = 2131298163;

		public static final int widget_device_connect_tips_info_textview = 2131298164;

		public static final int widget_milink_entrace_v4_bottom_group = 2131298165;

		public static final int widget_milink_entrace_v4_bottom_imageview = 2131298166;

		public static final int widget_milink_entrace_v4_bottom_textview = 2131298167;

		public static final int widget_milink_entrace_v4_seperate = 2131298168;

		public static final int widget_milink_entrace_v4_top_connected_devices_textview = 2131298169;

		public static final int widget_milink_entrace_v4_top_group = 2131298170;

		public static final int widget_milink_entrace_v4_top_imageview = 2131298171;

		public static final int widget_milink_entrace_v4_top_mydevice_textview = 2131298172;

		public static final int widget_scanning_v4_0_imageview = 2131298173;

		public static final int widget_scanning_v4_1_imageview = 2131298174;

		public static final int widget_scanning_v4_2_imageview = 2131298175;

		public static final int widget_scanning_v4_3_imageview = 2131298176;

		public static final int widget_scanning_v4_ssid_textview = 2131298177;

		public static final int widget_scanning_v4_wifi_imageview = 2131298178;

		public static final int wifi_connection_status_icon = 2131298179;

		public static final int withText = 2131298180;

		public static final int wrap = 2131298181;

		public static final int wrap_content = 2131298182;

		private id() {}
	}
}
