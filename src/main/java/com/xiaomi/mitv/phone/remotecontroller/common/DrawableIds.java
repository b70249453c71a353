/*
 * Gives int identifiers to drawable names through public static final fields only, with no methods
 * and no state that changes once the class is initialized. The fields fall into two blocks: one
 * whose values are written as literals in the declarations, and one of blank finals that the
 * static initializer assigns, mostly from literals and partly by copying fields of R.drawable and
 * R.mipmap. Callers read a field and pass the int on. The only ordering this class imposes is JVM
 * class initialization, which must finish before any field of the second block can be read.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Being final with only static members, the class cannot be subclassed and carries no per-instance
 * data, so every use is a static read such as DrawableIds.home.
 */
public final class DrawableIds {
    /**
     * Each field from here through volume_up is a compile-time constant, so javac copies its
     * literal into every caller when that caller is compiled. Changing a value here therefore
     * reaches a caller only once the caller is recompiled. Reading one of these fields does not
     * make the JVM initialize this class, and each may appear as a switch case label. Names and
     * values rise together through this block, from 2130837505 here to 2130838503 at volume_up, so
     * a new entry placed by name should also fall between its neighbours' values.
     */
    public static final int action_back = 2130837505;
    public static final int alphabet_indexer_bg = 2130837513;
    public static final int alphabet_indexer_bg_normal = 2130837514;
    public static final int alphabet_indexer_bg_pressed = 2130837515;
    public static final int app_control_open_bg = 2130837517;
    public static final int app_control_open_bg_normal = 2130837518;
    public static final int app_control_open_bg_press = 2130837519;
    public static final int app_control_uninstall_bg = 2130837520;
    public static final int app_control_uninstall_bg_normal = 2130837521;
    public static final int app_control_uninstall_bg_press = 2130837522;
    public static final int arrow_down = 2130837569;
    public static final int arrow_up = 2130837571;
    public static final int back = 2130837574;
    public static final int back_v2 = 2130837577;
    public static final int back_v2_pressed = 2130837578;
    /**
     * The a, b, l1r1, x and y buttons each come as a normal, pressed and selector triple on three
     * consecutive values. For example, btn_a_normal, btn_a_pressed and btn_a_selector are
     * 2130837594, 2130837595 and 2130837596, and btn_y_* runs 2130837689 to 2130837691.
     */
    public static final int btn_a_normal = 2130837594;
    public static final int btn_a_pressed = 2130837595;
    public static final int btn_a_selector = 2130837596;
    public static final int btn_b_normal = 2130837600;
    public static final int btn_b_pressed = 2130837601;
    public static final int btn_b_selector = 2130837602;
    /**
     * btn_back_v2 sorts after the btn_b_* names because the underscore character orders before a
     * letter, and its value 2130837603 follows btn_b_selector at 2130837602 to match.
     */
    public static final int btn_back_v2 = 2130837603;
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
    public static final int btn_home_v2 = 2130837628;
    public static final int btn_l1r1_normal = 2130837630;
    public static final int btn_l1r1_pressed = 2130837631;
    public static final int btn_l1r1_selector = 2130837632;
    public static final int btn_menu_v2 = 2130837638;
    public static final int btn_middle_selector = 2130837641;
    public static final int btn_nav_back = 2130837644;
    public static final int btn_nav_more = 2130837647;
    public static final int btn_power_v2 = 2130837654;
    public static final int btn_purchase_selector = 2130837656;
    /**
     * The rc back, home, menu and power buttons each pair a _v4 and a _v5 value on adjacent
     * integers, such as 2130837657 and 2130837658 for back. btn_rc_screen_shot_v5 at 2130837666
     * has no _v4 partner among these fields.
     */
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
    public static final int button_2 = 2130837696;
    public static final int button_2_pressed = 2130837697;
    public static final int button_app_installation = 2130837702;
    public static final int button_app_open = 2130837703;
    public static final int card_notice_share_big = 2130837732;
    public static final int card_notice_share_small = 2130837733;
    public static final int category_selector_press = 2130837737;
    public static final int content = 2130837798;
    public static final int content_pressed = 2130837799;
    public static final int default_cover = 2130837815;
    /**
     * The four device_center ids are consecutive, 2130837838 to 2130837841, in name order, so the
     * big and pressed variants sit between device_center and device_center_pressed.
     */
    public static final int device_center = 2130837838;
    public static final int device_center_big = 2130837839;
    public static final int device_center_big_pressed = 2130837840;
    public static final int device_center_pressed = 2130837841;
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
     * The values 2130837922 through 2130837930 lie between gamepad_fragment_bt_arrow at 2130837921
     * and this entry at 2130837931. The static initializer gives those nine values to the
     * gamepad_fragment_bt_cross_* fields, so the gamepad ids are split across both blocks.
     */
    public static final int gamepad_fragment_bt_middle_normal = 2130837931;
    public static final int gamepad_fragment_bt_middle_press = 2130837932;
    public static final int gamepad_fragment_bt_round_normal = 2130837933;
    public static final int gamepad_fragment_bt_round_press = 2130837934;
    public static final int gamepad_fragment_switchbar_bar = 2130837943;
    public static final int gamepad_fragment_switchbar_bg = 2130837944;
    public static final int gamepad_fragment_switchbar_text = 2130837945;
    public static final int gamepad_fragment_text_highlight = 2130837946;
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
    /**
     * ime_keybord_v2 at 2130838070 falls between ime_keyboard (2130838069) and ime_speech
     * (2130838071), which are both assigned in the static initializer.
     */
    public static final int ime_keybord_v2 = 2130838070;
    public static final int list_arrow = 2130838081;
    public static final int listview_selector_black = 2130838082;
    public static final int listview_selector_white = 2130838083;
    /**
     * The seven loading frames hold consecutive values 2130838085 to 2130838091, so loading_1 plus
     * 6 equals loading_7. loading_inner and loading_outer, set in the static initializer, are
     * separate ids at 2130838097 and 2130838099.
     */
    public static final int loading_1 = 2130838085;
    public static final int loading_2 = 2130838086;
    public static final int loading_3 = 2130838087;
    public static final int loading_4 = 2130838088;
    public static final int loading_5 = 2130838089;
    public static final int loading_6 = 2130838090;
    public static final int loading_7 = 2130838091;
    public static final int mask = 2130838108;
    public static final int menu = 2130838124;
    public static final int menu_v2 = 2130838131;
    public static final int menu_v2_pressed = 2130838132;
    public static final int menu_v4_disable = 2130838135;
    public static final int mibox_v2 = 2130838136;
    public static final int mitv_v2 = 2130838148;
    public static final int nav_back = 2130838152;
    public static final int nav_back_pressed = 2130838153;
    public static final int nav_more = 2130838158;
    public static final int nav_more_pressed = 2130838159;
    public static final int navigation_backarrow = 2130838166;
    public static final int navigation_bar = 2130838167;
    public static final int off = 2130838170;
    public static final int off_pressed = 2130838171;
    public static final int origin_drop = 2130838178;
    /**
     * The 71 passport_* entries from here to passport_window_bg_light take every value from
     * 2130838181 to 2130838251 with no gap. The count of names in this run therefore equals the
     * width of its value range.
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
    public static final int rating_star_grey = 2130838268;
    public static final int rating_star_half = 2130838269;
    public static final int rating_star_red = 2130838270;
    public static final int rc_gamepad_a_b_imageview_bg = 2130838271;
    public static final int rc_gamepad_select_start_imageview_bg = 2130838272;
    public static final int refresh = 2130838278;
    public static final int refresh_pressed = 2130838279;
    /**
     * Within each button family, a name ending _pressed_v5 sorts before the matching _v5 name, so
     * the pressed value is the smaller. back has 2130838297 pressed before 2130838298 plain, and
     * home has 2130838301 before 2130838302.
     */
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
    public static final int remote_control_screenshots_button = 2130838324;
    public static final int remote_control_screenshots_button_pressed = 2130838325;
    public static final int remote_input_bg_dark = 2130838332;
    public static final int scope_bar_focused_left = 2130838336;
    public static final int scope_bar_focused_right = 2130838337;
    public static final int scope_bar_normal_left = 2130838338;
    public static final int scope_bar_normal_right = 2130838339;
    public static final int score_ratingbar = 2130838340;
    public static final int search = 2130838357;
    public static final int search_activity_search_button_bg = 2130838358;
    public static final int search_activity_search_cancel_icon = 2130838359;
    public static final int search_activity_search_icon = 2130838360;
    public static final int search_activity_search_input_filed = 2130838361;
    public static final int search_clear_normal = 2130838362;
    public static final int search_clear_pressed = 2130838363;
    public static final int search_pressed = 2130838379;
    public static final int setting_bg = 2130838381;
    /**
     * setting_off and setting_on are 2130838389 and 2130838390. The four setting_switch_* fields
     * set in the static initializer take the next four values, 2130838391 to 2130838394.
     */
    public static final int setting_off = 2130838389;
    public static final int setting_on = 2130838390;
    public static final int share_cancel_rounded_corner_bg = 2130838396;
    public static final int share_confirm_rounded_corner_bg = 2130838397;
    public static final int share_friends_bg = 2130838398;
    public static final int share_friends_cancel_button = 2130838399;
    public static final int share_friends_confirm_button = 2130838400;
    public static final int share_friends_mitalk_logo = 2130838402;
    public static final int share_friends_weibo_logo = 2130838403;
    public static final int splash_screen_button = 2130838409;
    public static final int splash_screen_point = 2130838410;
    public static final int splash_screen_point_focus = 2130838411;
    public static final int top_tv_bg = 2130838468;
    public static final int up = 2130838471;
    public static final int v5_virtual_button_pressed = 2130838477;
    /**
     * The six volume_0 to volume_5 levels assigned in the static initializer occupy 2130838496 to
     * 2130838501, directly below volume_down here.
     */
    public static final int volume_down = 2130838502;
    public static final int volume_up = 2130838503;

    /**
     * From here on, each field is a blank final with no value at its declaration. The static
     * initializer must assign each one exactly once: dropping an assignment or adding a second is
     * a compile error. These are not constant expressions, so none can be used as a switch case
     * label, and callers fetch the stored value at run time.
     */
    public static final int alphabet_indexer_overlay;
    public static final int app_default_square_icon;
    public static final int app_detail_default_screenshot;
    public static final int arrow_right;
    public static final int banner_cover;
    public static final int banner_dot_dark;
    public static final int banner_dot_light;
    public static final int bg_game;
    public static final int btn_game_normal;
    public static final int btn_game_pressed;
    public static final int btn_gridwidget_item;
    public static final int category_selector;
    public static final int checkbox_check;
    public static final int checkbox_uncheck;
    public static final int circle_alpha;
    public static final int circle_normal;
    public static final int circle_pressed;
    public static final int device_refresh;
    public static final int editinput_rc_btn_press_bg;
    public static final int editinput_rc_btn_v2;
    /**
     * The nine cross-pad fields are one normal image plus eight pressed directions, listed by name
     * rather than by direction. Their values follow the same name order.
     */
    public static final int gamepad_fragment_bt_cross_normal;
    public static final int gamepad_fragment_bt_cross_press_down;
    public static final int gamepad_fragment_bt_cross_press_downleft;
    public static final int gamepad_fragment_bt_cross_press_downright;
    public static final int gamepad_fragment_bt_cross_press_left;
    public static final int gamepad_fragment_bt_cross_press_right;
    public static final int gamepad_fragment_bt_cross_press_up;
    public static final int gamepad_fragment_bt_cross_press_upleft;
    public static final int gamepad_fragment_bt_cross_press_upright;
    /**
     * The eight gamepad_fragment_btn_* fields get 2130837935 to 2130837942 in this same order,
     * right after gamepad_fragment_bt_round_press at 2130837934.
     */
    public static final int gamepad_fragment_btn_a;
    public static final int gamepad_fragment_btn_b;
    public static final int gamepad_fragment_btn_back;
    public static final int gamepad_fragment_btn_home;
    public static final int gamepad_fragment_btn_menu;
    public static final int gamepad_fragment_btn_ok;
    public static final int gamepad_fragment_btn_sel;
    public static final int gamepad_fragment_btn_start;
    public static final int ic_launcher;
    public static final int icon_keyboard_normal;
    public static final int icon_keyboard_pressed;
    public static final int ime_contorl_horizon;
    public static final int ime_control_vertical;
    public static final int ime_keyboard;
    public static final int ime_speech;
    public static final int loading_inner;
    public static final int loading_outer;
    public static final int mitv_assistant_guide_point_selector;
    public static final int progress_anim;
    public static final int setting_switch_bg_off;
    public static final int setting_switch_bg_on;
    public static final int setting_switch_off;
    public static final int setting_switch_on;
    public static final int share_friends_default_portrait;
    public static final int switch_bg_dark;
    public static final int switch_off_dark;
    public static final int switch_on_dark;
    public static final int thumbpad_dot;
    public static final int transparent;
    public static final int v5_number_picker_divider;
    public static final int v5_virtual_button;
    public static final int video_icon_actor;
    public static final int video_icon_director;
    public static final int video_icon_intro;
    public static final int video_icon_recommend;
    public static final int video_icon_score;
    public static final int video_poster1;
    public static final int video_poster2;
    public static final int video_poster3;
    public static final int video_poster4;
    public static final int viewpager_indicator_triangle;
    public static final int volume_0;
    public static final int volume_1;
    public static final int volume_2;
    public static final int volume_3;
    public static final int volume_4;
    public static final int volume_5;
    public static final int wave;

    static {
        // These assignments run once, top to bottom, during class initialization. Each either
        // stores an int literal or copies a field of R.drawable or R.mipmap. No line reads another
        // field of this class, so reordering them leaves every result unchanged.
        alphabet_indexer_overlay = 2130837516;
        app_default_square_icon = 2130837523;
        app_detail_default_screenshot = 2130837524;
        arrow_right = 2130837570;
        // The banner cover and both banner dots get no literal here. Their numbers come from the
        // fields of the same name in R.drawable, as they stand when this class is compiled or
        // initialized.
        banner_cover = R.drawable.banner_cover;
        banner_dot_dark = R.drawable.banner_dot_dark;
        banner_dot_light = R.drawable.banner_dot_light;
        bg_game = 2130837584;
        // btn_game_normal, btn_game_pressed and btn_gridwidget_item take 2130837625 to 2130837627.
        // These values fall between btn_game_middle_list_pressed at 2130837624 and btn_home_v2 at
        // 2130837628 in the literal block.
        btn_game_normal = 2130837625;
        btn_game_pressed = 2130837626;
        btn_gridwidget_item = 2130837627;
        category_selector = 2130837736;
        checkbox_check = 2130837742;
        checkbox_uncheck = 2130837743;
        circle_alpha = 2130837793;
        circle_normal = 2130837794;
        circle_pressed = 2130837795;
        device_refresh = 2130837853;
        // This value, 2130838535, is the largest literal in the class. It sits out of numeric
        // order only because the listing is sorted by name.
        editinput_rc_btn_press_bg = 2130838535;
        // editinput_rc_btn_v2 is 2130837887, one below external_app_normal at 2130837888 in the
        // literal block.
        editinput_rc_btn_v2 = 2130837887;
        gamepad_fragment_bt_cross_normal = 2130837922;
        gamepad_fragment_bt_cross_press_down = 2130837923;
        gamepad_fragment_bt_cross_press_downleft = 2130837924;
        gamepad_fragment_bt_cross_press_downright = 2130837925;
        gamepad_fragment_bt_cross_press_left = 2130837926;
        gamepad_fragment_bt_cross_press_right = 2130837927;
        gamepad_fragment_bt_cross_press_up = 2130837928;
        gamepad_fragment_bt_cross_press_upleft = 2130837929;
        gamepad_fragment_bt_cross_press_upright = 2130837930;
        gamepad_fragment_btn_a = 2130837935;
        gamepad_fragment_btn_b = 2130837936;
        gamepad_fragment_btn_back = 2130837937;
        gamepad_fragment_btn_home = 2130837938;
        gamepad_fragment_btn_menu = 2130837939;
        gamepad_fragment_btn_ok = 2130837940;
        gamepad_fragment_btn_sel = 2130837941;
        gamepad_fragment_btn_start = 2130837942;
        // ic_launcher is the only field here copied from R.mipmap. Every other copied field reads
        // R.drawable.
        ic_launcher = R.mipmap.ic_launcher;
        icon_keyboard_normal = 2130838053;
        icon_keyboard_pressed = 2130838054;
        // ime_contorl_horizon, ime_control_vertical and ime_keyboard get 2130838067 to 2130838069,
        // and ime_speech skips to 2130838071 because 2130838070 already belongs to ime_keybord_v2.
        ime_contorl_horizon = 2130838067;
        ime_control_vertical = 2130838068;
        ime_keyboard = 2130838069;
        ime_speech = 2130838071;
        loading_inner = 2130838097;
        loading_outer = 2130838099;
        mitv_assistant_guide_point_selector = 2130838147;
        progress_anim = 2130838262;
        setting_switch_bg_off = 2130838391;
        setting_switch_bg_on = 2130838392;
        setting_switch_off = 2130838393;
        setting_switch_on = 2130838394;
        // Unlike the share_friends_* ids in the literal block, which are fixed at 2130838398 to
        // 2130838403, the default portrait comes from R.drawable.
        share_friends_default_portrait = R.drawable.share_friends_default_portrait;
        switch_bg_dark = 2130838420;
        switch_off_dark = 2130838421;
        switch_on_dark = 2130838422;
        thumbpad_dot = 2130838435;
        // From transparent through viewpager_indicator_triangle, thirteen assignments in a row
        // each copy the R.drawable field of the same name.
        transparent = R.drawable.transparent;
        v5_number_picker_divider = R.drawable.v5_number_picker_divider;
        // v5_virtual_button is copied from R.drawable, while v5_virtual_button_pressed is the
        // literal 2130838477 in the first block. The plain and pressed forms of this button are
        // therefore defined in different places.
        v5_virtual_button = R.drawable.v5_virtual_button;
        video_icon_actor = R.drawable.video_icon_actor;
        video_icon_director = R.drawable.video_icon_director;
        video_icon_intro = R.drawable.video_icon_intro;
        video_icon_recommend = R.drawable.video_icon_recommend;
        video_icon_score = R.drawable.video_icon_score;
        video_poster1 = R.drawable.video_poster1;
        video_poster2 = R.drawable.video_poster2;
        video_poster3 = R.drawable.video_poster3;
        video_poster4 = R.drawable.video_poster4;
        viewpager_indicator_triangle = R.drawable.viewpager_indicator_triangle;
        // The volume levels take six consecutive literals, so volume_0 plus n equals volume_n for
        // n from 0 to 5. For example, volume_3 is 2130838496 plus 3, which gives 2130838499.
        volume_0 = 2130838496;
        volume_1 = 2130838497;
        volume_2 = 2130838498;
        volume_3 = 2130838499;
        volume_4 = 2130838500;
        volume_5 = 2130838501;
        // wave is 2130838504, one above volume_up. It is the last assignment, and once it runs the
        // initializer has given every blank final its value.
        wave = 2130838504;
    }

}
