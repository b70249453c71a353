/*
 * Holds named int values as public static final fields of one class, with no methods and no
 * instance state; other code reads them as DrawableRes.<name>. Most fields take their value from a
 * constant initializer, so they are compile-time constants that javac copies into each class that
 * reads them. The rest are blank finals assigned once in the static block at the end, so their
 * values are read from this class at run time. The only ordering rule is the JVM's: the static
 * block runs on first use of a blank-final field, before that field's value is returned.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * Declared final, so the class cannot be subclassed. With no constructor declared, Java supplies a
 * default one, but every member is static, so nothing depends on an instance.
 */
public final class DrawableRes {
	/**
	 * A field with a constant initializer like this is a compile-time constant. Callers get the
	 * number copied into their own class files, can use it as a switch case label, and reading it
	 * does not initialize DrawableRes. If the value changes, every class that reads it must be
	 * recompiled to see the new number.
	 */
	public static final int action_back = 2130837505;
	/**
	 * Values are not contiguous by name. action_back is 2130837505 and add_device is 2130837507,
	 * and no field here holds 2130837506. A value cannot be found by adding an offset to a
	 * neighbour's value.
	 */
	public static final int add_device = 2130837507;
	public static final int all_loading_icon = 2130837512;
	public static final int alphabet_indexer_bg = 2130837513;
	public static final int alphabet_indexer_bg_normal = 2130837514;
	public static final int alphabet_indexer_bg_pressed = 2130837515;
	public static final int alphabet_indexer_overlay = 2130837516;
	public static final int app_control_open_bg = 2130837517;
	public static final int app_control_open_bg_normal = 2130837518;
	public static final int app_control_open_bg_press = 2130837519;
	public static final int app_control_uninstall_bg = 2130837520;
	public static final int app_control_uninstall_bg_normal = 2130837521;
	public static final int app_control_uninstall_bg_press = 2130837522;
	/**
	 * A blank final: it is declared without a value and assigned in the static block below
	 * (2130837523). Java requires exactly one assignment before class initialization ends, so
	 * removing that assignment or adding a second one is a compile error. It is not a constant
	 * expression, so it cannot be a switch case label, and reading it goes through this class at
	 * run time.
	 */
	public static final int app_default_square_icon;
	public static final int app_detail_default_screenshot;
	/**
	 * Value order across both kinds of field follows declaration order here.
	 * app_detail_default_screenshot gets 2130837524 in the static block, and this constant is
	 * 2130837525. Moving a field between a constant initializer and the static block keeps its
	 * number but changes how callers read it.
	 */
	public static final int app_icon_cover2 = 2130837525;
	public static final int app_intstall_progressbar = 2130837526;
	/**
	 * Starts a run of nine blank finals, app_system_clouda through app_system_wuxianxianshi. The
	 * static block gives them consecutive values 2130837527 to 2130837535. The next constant,
	 * applications_button, jumps to 2130837551.
	 */
	public static final int app_system_clouda;
	public static final int app_system_dianshishouce;
	public static final int app_system_liebao;
	public static final int app_system_mediaexplorer;
	public static final int app_system_messagecenter;
	public static final int app_system_setting;
	public static final int app_system_shishanghuabao;
	public static final int app_system_wangluodiantai;
	public static final int app_system_wuxianxianshi;
	/**
	 * applications_button is 2130837551, applications_button_2 is 2130837552 and
	 * applications_button_pressed is 2130837554. No field holds 2130837553, so the pressed value
	 * is not the base value plus one here.
	 */
	public static final int applications_button = 2130837551;
	public static final int applications_button_2 = 2130837552;
	public static final int applications_button_pressed = 2130837554;
	public static final int applications_mine_button_delete = 2130837561;
	public static final int applications_mine_button_upgrade = 2130837562;
	public static final int applications_progress = 2130837567;
	public static final int applications_progress_bg = 2130837568;
	public static final int arrow_down = 2130837569;
	public static final int arrow_right = 2130837570;
	public static final int arrow_up = 2130837571;
	public static final int back = 2130837574;
	public static final int back_v2 = 2130837577;
	public static final int back_v2_pressed = 2130837578;
	public static final int banner_cover = 2130837581;
	public static final int banner_dot_dark = 2130837582;
	public static final int banner_dot_light = 2130837583;
	public static final int bg_game = 2130837584;
	public static final int binder_device_add = 2130837587;
	public static final int binder_device_add_pressed = 2130837588;
	/**
	 * Both bottom_bar fields are blank finals with consecutive values, 2130837591 and 2130837592,
	 * set in the static block. Reading either one initializes the class and so sets all blank
	 * finals.
	 */
	public static final int bottom_bar_device_connected;
	public static final int bottom_bar_device_not_connected;
	/**
	 * btn_a_normal, btn_a_pressed and btn_a_selector hold 2130837594, 2130837595 and 2130837596.
	 * The btn_b trio below repeats the pattern at 2130837600 to 2130837602.
	 */
	public static final int btn_a_normal = 2130837594;
	public static final int btn_a_pressed = 2130837595;
	public static final int btn_a_selector = 2130837596;
	/**
	 * btn_appinstall (2130837598) and btn_appopen (2130837599) are blank finals that sit in value
	 * order between the btn_a and btn_b trios. 2130837597 is not used by any field here.
	 */
	public static final int btn_appinstall;
	public static final int btn_appopen;
	public static final int btn_b_normal = 2130837600;
	public static final int btn_b_pressed = 2130837601;
	public static final int btn_b_selector = 2130837602;
	public static final int btn_back_v2 = 2130837603;
	public static final int btn_binder_device_add = 2130837605;
	public static final int btn_button_1 = 2130837606;
	public static final int btn_button_2 = 2130837607;
	public static final int btn_buy_normal = 2130837608;
	public static final int btn_buy_pressed = 2130837609;
	public static final int btn_content_v2 = 2130837610;
	public static final int btn_device = 2130837611;
	public static final int btn_device_center_big_v2 = 2130837612;
	public static final int btn_external_app = 2130837618;
	public static final int btn_external_photo = 2130837619;
	public static final int btn_external_video = 2130837620;
	public static final int btn_fav = 2130837622;
	public static final int btn_game_middle_list_normal = 2130837623;
	public static final int btn_game_middle_list_pressed = 2130837624;
	public static final int btn_game_normal = 2130837625;
	public static final int btn_game_pressed = 2130837626;
	public static final int btn_gridwidget_item = 2130837627;
	public static final int btn_home_v2 = 2130837628;
	public static final int btn_l1r1_normal = 2130837630;
	public static final int btn_l1r1_pressed = 2130837631;
	public static final int btn_l1r1_selector = 2130837632;
	/**
	 * Blank final assigned 2130837633, right after btn_l1r1_selector at 2130837632. The next
	 * field, btn_menu_v2, is 2130837638, so 2130837634 to 2130837637 are not named here.
	 */
	public static final int btn_load_data_retry;
	public static final int btn_menu_v2 = 2130837638;
	public static final int btn_middle_selector = 2130837641;
	public static final int btn_mydevice_item = 2130837643;
	public static final int btn_nav_back = 2130837644;
	public static final int btn_nav_back_v3 = 2130837645;
	public static final int btn_nav_favor_v3 = 2130837646;
	public static final int btn_nav_more = 2130837647;
	public static final int btn_nav_refresh_v3 = 2130837648;
	public static final int btn_nav_search_v3 = 2130837649;
	public static final int btn_nav_settings_v3 = 2130837650;
	/**
	 * Blank final assigned 2130837652. It falls between btn_nav_settings_v3 at 2130837650 and
	 * btn_power_v2 at 2130837654.
	 */
	public static final int btn_no_install_appdata;
	public static final int btn_power_v2 = 2130837654;
	public static final int btn_purchase_selector = 2130837656;
	public static final int btn_rc_back_v4 = 2130837657;
	public static final int btn_rc_back_v5 = 2130837658;
	public static final int btn_rc_home_v4 = 2130837659;
	public static final int btn_rc_home_v5 = 2130837660;
	public static final int btn_rc_menu_v4 = 2130837661;
	public static final int btn_rc_menu_v5 = 2130837662;
	public static final int btn_rc_power_v4 = 2130837664;
	public static final int btn_rc_power_v5 = 2130837665;
	public static final int btn_rc_screen_shot_v5 = 2130837666;
	public static final int btn_rc_voice = 2130837668;
	public static final int btn_refresh = 2130837669;
	public static final int btn_remote_back_normal = 2130837670;
	public static final int btn_remote_back_pressed = 2130837671;
	public static final int btn_remote_mic_normal = 2130837672;
	public static final int btn_remote_mic_pressed = 2130837673;
	public static final int btn_scope_bar_left = 2130837674;
	public static final int btn_scope_bar_right = 2130837675;
	public static final int btn_search_v2 = 2130837676;
	public static final int btn_x_normal = 2130837686;
	public static final int btn_x_pressed = 2130837687;
	public static final int btn_x_selector = 2130837688;
	public static final int btn_y_normal = 2130837689;
	public static final int btn_y_pressed = 2130837690;
	public static final int btn_y_selector = 2130837691;
	public static final int button_1 = 2130837693;
	public static final int button_1_pressed = 2130837694;
	public static final int button_2 = 2130837696;
	public static final int button_2_pressed = 2130837697;
	public static final int button_app_installation = 2130837702;
	public static final int button_app_open = 2130837703;
	public static final int card = 2130837727;
	public static final int card_add_device = 2130837728;
	public static final int card_break_1 = 2130837729;
	/**
	 * card_break_2 is the only blank final of the three card_break fields. Its static-block value
	 * 2130837730 still makes card_break_1, card_break_2 and card_break_3 consecutive (2130837729
	 * to 2130837731).
	 */
	public static final int card_break_2;
	public static final int card_break_3 = 2130837731;
	public static final int card_notice_share_big = 2130837732;
	public static final int card_notice_share_small = 2130837733;
	public static final int card_pressed = 2130837734;
	/**
	 * category_selector and category_selector_press are blank finals with consecutive values
	 * 2130837736 and 2130837737. Unlike the constants, neither can serve as a case label.
	 */
	public static final int category_selector;
	public static final int category_selector_press;
	public static final int checkbox_check = 2130837742;
	public static final int checkbox_uncheck = 2130837743;
	public static final int chest_circle_of_friends_icon = 2130837746;
	public static final int chest_circle_of_friends_pressed_icon = 2130837747;
	public static final int chest_weixinfriends_icon = 2130837791;
	public static final int chest_weixinfriends_pressed_icon = 2130837792;
	public static final int circle_alpha = 2130837793;
	public static final int circle_normal = 2130837794;
	public static final int circle_pressed = 2130837795;
	public static final int connection_close = 2130837797;
	public static final int content = 2130837798;
	public static final int content_pressed = 2130837799;
	public static final int control_bar_bg = 2130837800;
	public static final int control_bar_device_connected = 2130837801;
	public static final int control_bar_device_connected_pressed = 2130837802;
	/**
	 * With control_bar_device_next at 2130837803 and pause and play at 2130837806 and 2130837807,
	 * the control_bar fields run through every value from 2130837801 to 2130837809. The constants
	 * and the blank finals fill alternate gaps in that run.
	 */
	public static final int control_bar_device_next;
	public static final int control_bar_device_not_connected = 2130837804;
	public static final int control_bar_device_not_connected_pressed = 2130837805;
	public static final int control_bar_device_pause;
	public static final int control_bar_device_play;
	public static final int control_bar_loading = 2130837808;
	public static final int control_bar_refresh = 2130837809;
	public static final int default_cover = 2130837815;
	public static final int default_system_app_icon = 2130837816;
	public static final int detail_button = 2130837819;
	public static final int detail_button_pressed = 2130837820;
	public static final int detail_tips_2 = 2130837837;
	public static final int device_center = 2130837838;
	public static final int device_center_big = 2130837839;
	public static final int device_center_big_pressed = 2130837840;
	public static final int device_center_pressed = 2130837841;
	public static final int device_refresh = 2130837853;
	/**
	 * The three devices_icon blank finals are 2130837865, 2130837872 and 2130837877, spread out
	 * rather than consecutive. devices_icon_wifi_disable_v4 follows at 2130837879.
	 */
	public static final int devices_icon_box_small;
	public static final int devices_icon_not_connected;
	public static final int devices_icon_tv_small;
	public static final int devices_icon_wifi_disable_v4 = 2130837879;
	public static final int devices_icon_wifi_normal_v4 = 2130837881;
	/**
	 * Here declaration order and value order part. This field holds 2130838535, above every other
	 * value except transparent (2130838536). Code that walks these fields must not assume values
	 * rise in the order they are declared.
	 */
	public static final int editinput_rc_btn_press_bg = 2130838535;
	/**
	 * Ascending order resumes here. 2130837887 follows devices_icon_wifi_normal_v4 at 2130837881.
	 */
	public static final int editinput_rc_btn_v2 = 2130837887;
	public static final int external_app_normal = 2130837888;
	public static final int external_photo_normal = 2130837889;
	public static final int external_video_normal = 2130837890;
	public static final int fav = 2130837894;
	public static final int fav_pressed = 2130837897;
	public static final int freeplay = 2130837917;
	public static final int friends_list_search_clear = 2130837918;
	public static final int friends_list_search_group_bg = 2130837919;
	public static final int gamepad_bg = 2130837920;
	public static final int gamepad_fragment_bt_arrow = 2130837921;
	/**
	 * The nine gamepad_fragment_bt_cross fields, normal plus eight press variants, hold
	 * consecutive values 2130837922 to 2130837930 in the declared order. Reordering the
	 * declarations does not change any value, because each number is written explicitly.
	 */
	public static final int gamepad_fragment_bt_cross_normal = 2130837922;
	public static final int gamepad_fragment_bt_cross_press_down = 2130837923;
	public static final int gamepad_fragment_bt_cross_press_downleft = 2130837924;
	public static final int gamepad_fragment_bt_cross_press_downright = 2130837925;
	public static final int gamepad_fragment_bt_cross_press_left = 2130837926;
	public static final int gamepad_fragment_bt_cross_press_right = 2130837927;
	public static final int gamepad_fragment_bt_cross_press_up = 2130837928;
	public static final int gamepad_fragment_bt_cross_press_upleft = 2130837929;
	public static final int gamepad_fragment_bt_cross_press_upright = 2130837930;
	public static final int gamepad_fragment_bt_middle_normal = 2130837931;
	public static final int gamepad_fragment_bt_middle_press = 2130837932;
	public static final int gamepad_fragment_bt_round_normal = 2130837933;
	public static final int gamepad_fragment_bt_round_press = 2130837934;
	public static final int gamepad_fragment_btn_a = 2130837935;
	public static final int gamepad_fragment_btn_b = 2130837936;
	public static final int gamepad_fragment_btn_back = 2130837937;
	public static final int gamepad_fragment_btn_home = 2130837938;
	public static final int gamepad_fragment_btn_menu = 2130837939;
	public static final int gamepad_fragment_btn_ok = 2130837940;
	public static final int gamepad_fragment_btn_sel = 2130837941;
	public static final int gamepad_fragment_btn_start = 2130837942;
	public static final int gamepad_fragment_switchbar_bar = 2130837943;
	public static final int gamepad_fragment_switchbar_bg = 2130837944;
	public static final int gamepad_fragment_switchbar_text = 2130837945;
	public static final int gamepad_fragment_text_highlight = 2130837946;
	public static final int head_portrait = 2130837954;
	public static final int head_portrait_cover = 2130837955;
	public static final int head_portrait_cover_pressed = 2130837956;
	public static final int head_portrait_cover_selector = 2130837957;
	public static final int history_score_ratingbar = 2130837960;
	public static final int history_score_star_full = 2130837961;
	public static final int history_star_hollow = 2130837962;
	public static final int home = 2130837963;
	public static final int home_ad_1 = 2130837964;
	public static final int home_pressed = 2130837982;
	public static final int home_v4_disable = 2130837988;
	public static final int ic_game_back_normal = 2130838028;
	public static final int ic_game_l1 = 2130838029;
	public static final int ic_game_menu_normal = 2130838030;
	public static final int ic_game_r1 = 2130838031;
	public static final int ic_launcher = 2130838032;
	public static final int icon_keyboard_normal = 2130838053;
	public static final int icon_keyboard_pressed = 2130838054;
	public static final int ime_contorl_horizon = 2130838067;
	public static final int ime_control_vertical = 2130838068;
	public static final int ime_keyboard = 2130838069;
	public static final int ime_keybord_v2 = 2130838070;
	public static final int ime_speech = 2130838071;
	public static final int input = 2130838072;
	public static final int input_box = 2130838073;
	public static final int input_box_focus = 2130838074;
	public static final int list_arrow = 2130838081;
	public static final int listview_selector_black = 2130838082;
	public static final int listview_selector_white = 2130838083;
	/**
	 * Blank final assigned 2130838084, one below loading_1 (2130838085). loading_1 through
	 * loading_7 then run consecutively to 2130838091.
	 */
	public static final int loading;
	public static final int loading_1 = 2130838085;
	public static final int loading_2 = 2130838086;
	public static final int loading_3 = 2130838087;
	public static final int loading_4 = 2130838088;
	public static final int loading_5 = 2130838089;
	public static final int loading_6 = 2130838090;
	public static final int loading_7 = 2130838091;
	/**
	 * loading_big_1 is 2130838093, so 2130838092 lies between loading_7 and the loading_big run
	 * and no field holds it.
	 */
	public static final int loading_big_1 = 2130838093;
	public static final int loading_big_2 = 2130838094;
	public static final int loading_big_3 = 2130838095;
	/**
	 * Blank final assigned 2130838096, which directly follows loading_big_3 (2130838095) and
	 * precedes loading_inner (2130838097).
	 */
	public static final int loading_big_anim;
	public static final int loading_inner = 2130838097;
	public static final int loading_outer = 2130838099;
	/**
	 * Blank final assigned 2130838100, between loading_outer (2130838099) and loading_small_1
	 * (2130838101).
	 */
	public static final int loading_picture;
	public static final int loading_small_1 = 2130838101;
	public static final int loading_small_2 = 2130838102;
	public static final int loading_small_3 = 2130838103;
	public static final int mask = 2130838108;
	public static final int mask_applications = 2130838110;
	public static final int menu = 2130838124;
	public static final int menu_sort_bg = 2130838128;
	public static final int menu_v2 = 2130838131;
	public static final int menu_v2_pressed = 2130838132;
	public static final int menu_v4_disable = 2130838135;
	public static final int mibox_v2 = 2130838136;
	public static final int milink_entrance_circle_connecting = 2130838137;
	public static final int mitv_assistant_guide_point_selector = 2130838147;
	public static final int mitv_v2 = 2130838148;
	public static final int more = 2130838149;
	public static final int more_menu_selector = 2130838151;
	public static final int nav_back = 2130838152;
	public static final int nav_back_pressed = 2130838153;
	public static final int nav_back_v3 = 2130838154;
	public static final int nav_back_v3_pressed = 2130838155;
	public static final int nav_favor_v3 = 2130838156;
	public static final int nav_favor_v3_pressed = 2130838157;
	public static final int nav_more = 2130838158;
	public static final int nav_more_pressed = 2130838159;
	public static final int nav_refresh_v3 = 2130838160;
	public static final int nav_refresh_v3_pressed = 2130838161;
	public static final int nav_search_v3 = 2130838162;
	public static final int nav_search_v3_pressed = 2130838163;
	public static final int nav_settings_v3 = 2130838164;
	public static final int nav_settings_v3_pressed = 2130838165;
	public static final int navigation_backarrow = 2130838166;
	public static final int navigation_bar = 2130838167;
	/**
	 * no_wifi (2130838168) and none (2130838169) are blank finals. Together with navigation_bar
	 * (2130838167) and off (2130838170), they form an unbroken run.
	 */
	public static final int no_wifi;
	public static final int none;
	public static final int off = 2130838170;
	public static final int off_pressed = 2130838171;
	public static final int ok = 2130838175;
	public static final int origin_drop = 2130838178;
	/**
	 * The passport fields from here through passport_window_bg_light take every value from
	 * 2130838181 to 2130838251 with no gap. That is 71 consecutive fields, each with its own
	 * value.
	 */
	public static final int passport_action_bar_back_light = 2130838181;
	public static final int passport_action_bar_back_normal_light = 2130838182;
	public static final int passport_action_bar_back_pressed_light = 2130838183;
	public static final int passport_action_bar_bg_light = 2130838184;
	public static final int passport_action_mode_bg_dialog_light = 2130838185;
	public static final int passport_action_mode_split_bg_dialog_light = 2130838186;
	public static final int passport_alphabet_indexer_bg = 2130838187;
	public static final int passport_alphabet_indexer_overlay = 2130838188;
	public static final int passport_alphabet_indexer_text_highlight_bg = 2130838189;
	public static final int passport_arrow_right = 2130838190;
	public static final int passport_arrow_right_disable = 2130838191;
	public static final int passport_arrow_right_normal = 2130838192;
	public static final int passport_arrow_right_pressed = 2130838193;
	public static final int passport_btn_bg_dialog_first_light = 2130838194;
	public static final int passport_btn_bg_dialog_first_normal_light = 2130838195;
	public static final int passport_btn_bg_dialog_first_pressed_light = 2130838196;
	public static final int passport_btn_bg_dialog_last_light = 2130838197;
	public static final int passport_btn_bg_dialog_last_normal_light = 2130838198;
	public static final int passport_btn_bg_dialog_last_pressed_light = 2130838199;
	public static final int passport_btn_bg_dialog_light = 2130838200;
	public static final int passport_btn_bg_dialog_single_normal_light = 2130838201;
	public static final int passport_btn_bg_dialog_single_pressed_light = 2130838202;
	public static final int passport_btn_bg_first_normal_light = 2130838203;
	public static final int passport_btn_bg_first_pressed_light = 2130838204;
	public static final int passport_btn_bg_last_normal_light = 2130838205;
	public static final int passport_btn_bg_last_pressed_light = 2130838206;
	public static final int passport_btn_bg_light = 2130838207;
	public static final int passport_btn_bg_middle_normal_light = 2130838208;
	public static final int passport_btn_bg_middle_pressed_light = 2130838209;
	public static final int passport_btn_bg_single_normal_light = 2130838210;
	public static final int passport_btn_bg_single_pressed_light = 2130838211;
	public static final int passport_btn_bg_warn_light = 2130838212;
	public static final int passport_btn_bg_warn_single_disable_light = 2130838213;
	public static final int passport_btn_bg_warn_single_normal_light = 2130838214;
	public static final int passport_btn_bg_warn_single_pressed_light = 2130838215;
	public static final int passport_btn_checkbox_light = 2130838216;
	public static final int passport_btn_checkbox_off_disabled_light = 2130838217;
	public static final int passport_btn_checkbox_off_normal_light = 2130838218;
	public static final int passport_btn_checkbox_on_disabled_light = 2130838219;
	public static final int passport_btn_checkbox_on_normal_light = 2130838220;
	public static final int passport_btn_transparent_bkg = 2130838221;
	public static final int passport_dialog_bg_light = 2130838222;
	public static final int passport_dialog_button_bar_bg = 2130838223;
	public static final int passport_edit_text_bg_light = 2130838224;
	public static final int passport_edit_text_bg_single_light = 2130838225;
	public static final int passport_group_first_item_normal_bg = 2130838226;
	public static final int passport_group_first_item_warn_bg = 2130838227;
	public static final int passport_group_last_item_normal_bg = 2130838228;
	public static final int passport_group_last_item_warn_bg = 2130838229;
	public static final int passport_group_middle_item_normal_bg = 2130838230;
	public static final int passport_group_middle_item_warn_bg = 2130838231;
	public static final int passport_group_single_item_normal_bg = 2130838232;
	public static final int passport_group_single_item_warn_bg = 2130838233;
	public static final int passport_list_item_bg_light = 2130838234;
	public static final int passport_list_item_single_bg_normal_light = 2130838235;
	public static final int passport_list_item_single_bg_pressed_light = 2130838236;
	public static final int passport_list_item_single_bg_selected_light = 2130838237;
	public static final int passport_mi_rabbit = 2130838238;
	public static final int passport_password_not_show = 2130838239;
	public static final int passport_password_show = 2130838240;
	public static final int passport_progressbar_indeterminate_bg_light = 2130838241;
	public static final int passport_progressbar_indeterminate_circle_light = 2130838242;
	public static final int passport_progressbar_indeterminate_light = 2130838243;
	public static final int passport_provision_bg = 2130838244;
	public static final int passport_provision_btn_login_n = 2130838245;
	public static final int passport_provision_btn_login_p = 2130838246;
	public static final int passport_provision_btn_n = 2130838247;
	public static final int passport_provision_btn_p = 2130838248;
	public static final int passport_provision_btn_transparent_bkg = 2130838249;
	public static final int passport_text_cursor_light = 2130838250;
	public static final int passport_window_bg_light = 2130838251;
	public static final int point1 = 2130838258;
	public static final int point1_focus = 2130838259;
	public static final int progress_anim = 2130838262;
	public static final int rating_star_grey = 2130838268;
	public static final int rating_star_half = 2130838269;
	public static final int rating_star_red = 2130838270;
	public static final int rc_gamepad_a_b_imageview_bg = 2130838271;
	public static final int rc_gamepad_select_start_imageview_bg = 2130838272;
	public static final int red_point = 2130838276;
	public static final int refresh = 2130838278;
	public static final int refresh_pressed = 2130838279;
	public static final int remote_control_button_back_pressed_v5 = 2130838297;
	public static final int remote_control_button_back_v5 = 2130838298;
	public static final int remote_control_button_home = 2130838299;
	public static final int remote_control_button_home_pressed = 2130838300;
	public static final int remote_control_button_home_pressed_v5 = 2130838301;
	public static final int remote_control_button_home_v5 = 2130838302;
	public static final int remote_control_button_menu = 2130838303;
	public static final int remote_control_button_menu_pressed = 2130838304;
	public static final int remote_control_button_menu_pressed_v5 = 2130838305;
	public static final int remote_control_button_menu_v5 = 2130838306;
	public static final int remote_control_button_off = 2130838307;
	public static final int remote_control_button_off_pressed = 2130838308;
	public static final int remote_control_button_on_off = 2130838309;
	public static final int remote_control_button_on_off_pressed = 2130838310;
	public static final int remote_control_line = 2130838318;
	public static final int remote_control_progress = 2130838319;
	public static final int remote_control_progress_bg = 2130838320;
	public static final int remote_control_progress_button = 2130838321;
	public static final int remote_control_progress_button_pressed = 2130838322;
	public static final int remote_control_progress_tips = 2130838323;
	public static final int remote_control_screenshots_button = 2130838324;
	public static final int remote_control_screenshots_button_pressed = 2130838325;
	public static final int remote_input_bg_dark = 2130838332;
	public static final int scope_bar_focused_left = 2130838336;
	public static final int scope_bar_focused_right = 2130838337;
	public static final int scope_bar_normal_left = 2130838338;
	public static final int scope_bar_normal_right = 2130838339;
	public static final int score_ratingbar = 2130838340;
	/**
	 * Blank final assigned 2130838346. It sits between score_ratingbar (2130838340) and search
	 * (2130838357), with wide gaps on both sides.
	 */
	public static final int screen_view_seek_point_selector;
	public static final int search = 2130838357;
	public static final int search_activity_search_button_bg = 2130838358;
	public static final int search_activity_search_cancel_icon = 2130838359;
	public static final int search_activity_search_icon = 2130838360;
	public static final int search_activity_search_input_filed = 2130838361;
	public static final int search_clear_normal = 2130838362;
	public static final int search_clear_pressed = 2130838363;
	public static final int search_pressed = 2130838379;
	public static final int setting_bg = 2130838381;
	public static final int setting_off = 2130838389;
	public static final int setting_on = 2130838390;
	public static final int setting_switch_bg_off = 2130838391;
	public static final int setting_switch_bg_on = 2130838392;
	public static final int setting_switch_off = 2130838393;
	public static final int setting_switch_on = 2130838394;
	public static final int share_cancel_rounded_corner_bg = 2130838396;
	public static final int share_confirm_rounded_corner_bg = 2130838397;
	public static final int share_friends_bg = 2130838398;
	public static final int share_friends_cancel_button = 2130838399;
	public static final int share_friends_confirm_button = 2130838400;
	public static final int share_friends_default_portrait = 2130838401;
	public static final int share_friends_mitalk_logo = 2130838402;
	public static final int share_friends_weibo_logo = 2130838403;
	public static final int splash_screen_button = 2130838409;
	public static final int splash_screen_point = 2130838410;
	public static final int splash_screen_point_focus = 2130838411;
	public static final int switch_bg_dark = 2130838420;
	public static final int switch_off_dark = 2130838421;
	public static final int switch_on_dark = 2130838422;
	public static final int thumbpad_dot = 2130838435;
	public static final int title_bar = 2130838442;
	public static final int title_bar_back = 2130838443;
	public static final int title_bar_back_pressed = 2130838444;
	public static final int title_bar_back_selector = 2130838445;
	public static final int title_bar_classification = 2130838446;
	public static final int title_bar_icon_more = 2130838457;
	public static final int title_bar_icon_more_pressed = 2130838458;
	public static final int top_tv_bg = 2130838468;
	/**
	 * Blank final assigned 2130838536, the largest value in the class. It is set in the static
	 * block, not inline, so callers read it at run time.
	 */
	public static final int transparent;
	public static final int up = 2130838471;
	public static final int v5_number_picker_divider = 2130838475;
	public static final int v5_virtual_button = 2130838476;
	public static final int v5_virtual_button_pressed = 2130838477;
	public static final int video_icon_actor = 2130838478;
	public static final int video_icon_director = 2130838479;
	public static final int video_icon_intro = 2130838480;
	public static final int video_icon_recommend = 2130838481;
	public static final int video_icon_score = 2130838482;
	public static final int video_playing_progress = 2130838488;
	public static final int video_poster1 = 2130838489;
	public static final int video_poster2 = 2130838490;
	public static final int video_poster3 = 2130838491;
	public static final int video_poster4 = 2130838492;
	public static final int viewpager_indicator_triangle = 2130838495;
	/**
	 * volume_0 to volume_5 are consecutive, 2130838496 to 2130838501. With these values, volume_0
	 * + 3 equals volume_3 (2130838499). volume_down and volume_up continue at 2130838502 and
	 * 2130838503.
	 */
	public static final int volume_0 = 2130838496;
	public static final int volume_1 = 2130838497;
	public static final int volume_2 = 2130838498;
	public static final int volume_3 = 2130838499;
	public static final int volume_4 = 2130838500;
	public static final int volume_5 = 2130838501;
	public static final int volume_down = 2130838502;
	public static final int volume_up = 2130838503;
	public static final int wave = 2130838504;
	/**
	 * The three wx fields are consecutive, 2130838510 to 2130838512. They follow wave (2130838504)
	 * after a gap of five values.
	 */
	public static final int wx_btn_option_selector = 2130838510;
	public static final int wx_share_friend_circle_selector = 2130838511;
	public static final int wx_share_friend_selector = 2130838512;

	static {
		// Runs once, when the class is initialized. That happens on first read of a blank-final
		// field, among other triggers, but not on reads of the inlined constants. The assignments
		// run in textual order. Each assigns one of the blank finals declared above, and each is
		// set exactly once, which the compiler checks.
		app_default_square_icon = 2130837523;
		app_detail_default_screenshot = 2130837524;
		app_system_clouda = 2130837527;
		app_system_dianshishouce = 2130837528;
		app_system_liebao = 2130837529;
		app_system_mediaexplorer = 2130837530;
		app_system_messagecenter = 2130837531;
		app_system_setting = 2130837532;
		app_system_shishanghuabao = 2130837533;
		app_system_wangluodiantai = 2130837534;
		app_system_wuxianxianshi = 2130837535;
		bottom_bar_device_connected = 2130837591;
		bottom_bar_device_not_connected = 2130837592;
		btn_appinstall = 2130837598;
		btn_appopen = 2130837599;
		btn_load_data_retry = 2130837633;
		btn_no_install_appdata = 2130837652;
		// This assignment places card_break_2 between card_break_1 and card_break_3 in value,
		// though it is declared with no initializer.
		card_break_2 = 2130837730;
		category_selector = 2130837736;
		category_selector_press = 2130837737;
		control_bar_device_next = 2130837803;
		control_bar_device_pause = 2130837806;
		control_bar_device_play = 2130837807;
		devices_icon_box_small = 2130837865;
		devices_icon_not_connected = 2130837872;
		devices_icon_tv_small = 2130837877;
		// This value, 2130838084, is one below loading_1. Placing loading here keeps no field
		// below it out of order.
		loading = 2130838084;
		loading_big_anim = 2130838096;
		loading_picture = 2130838100;
		no_wifi = 2130838168;
		none = 2130838169;
		screen_view_seek_point_selector = 2130838346;
		// Sets the highest value in the class. Along with editinput_rc_btn_press_bg (2130838535),
		// it lies above the otherwise ascending range that ends at wx_share_friend_selector
		// (2130838512).
		transparent = 2130838536;
	}
}
