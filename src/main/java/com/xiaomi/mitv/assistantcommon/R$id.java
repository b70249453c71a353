/*
 * Holds a flat table of 366 named int constants, so that other code can refer to each number by
 * name. There are no methods and no mutable state. Each member is a static final field set from a
 * literal, which makes it a compile-time constant, and the private constructor means the class is
 * never instantiated. Names appear in byte order: digits first, then uppercase letters, then the
 * underscore, then lowercase letters. The values rise strictly along that order, so no two names
 * share a number.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * Declared final, so no subclass can add members under this type, and reading any entry needs no
 * object. Every reference is a static one such as R$id.title that yields an int directly.
 */
public final class R$id {
    /**
     * Every value here is a constant expression, so the Java compiler copies the number into each
     * class that names the field instead of reading this class at run time. Changing a value here
     * while a dependent class stays uncompiled leaves that class using the old number.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    /**
     * The four entries that start with an uppercase letter come first because uppercase sorts
     * before lowercase. They take the consecutive values 2131296257 to 2131296260. The next entry,
     * action0 at 2131296278, starts 18 higher, so 2131296261 through 2131296277 belong to no name
     * in this class.
     */
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
    /**
     * action0 sorts ahead of action_bar because the digit '0' comes before '_'. From here to
     * action_text the values run without a gap from 2131296278 to 2131296295, one per entry across
     * 18 entries.
     */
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
    /**
     * actions follows action_text because lowercase 's' sorts after '_', which matches its larger
     * value 2131296296. The step to activity_chooser_view_content then skips 2131296297, so
     * neighbours in name order are not always one apart.
     */
    public static final int actions = 2131296296;
    public static final int activity_chooser_view_content = 2131296298;
    /**
     * From 2131296302 here to add at 2131296357 the step is 55, the largest jump so far. So the
     * values are not a dense index: subtracting the first value, 2131296257, gives 100 for add,
     * though add is only the 26th entry.
     */
    public static final int activity_device_management_delete_notice_buttons_group = 2131296302;
    public static final int add = 2131296357;
    /**
     * alertTitle precedes alert_layout because 'T' sorts before '_', and their values 2131296362
     * and 2131296363 keep the rising order. Mixed-case names follow the same byte-wise comparison
     * as the rest.
     */
    public static final int alertTitle = 2131296362;
    public static final int alert_layout = 2131296363;
    /**
     * The 41 names with the app_ prefix run from app_album at 2131296375 to app_version_text at
     * 2131296456, a span of 82 values. About half the numbers inside it have no name here, for
     * example 2131296383 to 2131296389 between app_category_container and
     * app_content_button_indicator.
     */
    public static final int app_album = 2131296375;
    public static final int app_category_banner = 2131296380;
    public static final int app_category_category = 2131296381;
    public static final int app_category_container = 2131296382;
    public static final int app_content_button_indicator = 2131296390;
    public static final int app_content_button_text = 2131296391;
    public static final int app_content_divider = 2131296392;
    public static final int app_content_info_text = 2131296393;
    public static final int app_content_title_text = 2131296394;
    public static final int app_control_button = 2131296395;
    public static final int app_detail_content_button_group = 2131296397;
    public static final int app_detail_content_group = 2131296398;
    public static final int app_detail_recomments_group = 2131296399;
    public static final int app_detail_screentshot_pageview = 2131296400;
    public static final int app_detail_screentshot_pageview_mask = 2131296401;
    public static final int app_detail_summaryinfo_group = 2131296402;
    public static final int app_detail_topgroup = 2131296404;
    public static final int app_download_text = 2131296405;
    public static final int app_frequency_text = 2131296406;
    public static final int app_icon_image = 2131296407;
    public static final int app_icon_image_bottom = 2131296408;
    public static final int app_install_progressbar = 2131296410;
    public static final int app_item_common_group = 2131296414;
    public static final int app_item_content_group = 2131296415;
    public static final int app_item_content_swipe = 2131296416;
    public static final int app_item_divider_line = 2131296417;
    public static final int app_item_expand_left_button = 2131296418;
    public static final int app_item_expand_mid_button = 2131296419;
    public static final int app_item_expand_right_button = 2131296420;
    public static final int app_item_icon_group = 2131296421;
    public static final int app_listitem_expand_uninstall_button = 2131296424;
    public static final int app_listitem_expand_update_button = 2131296425;
    /**
     * After app_listitem_expand_update_button at 2131296425 the value jumps by 10 to reach
     * app_name_text at 2131296435. Entries that sit next to each other by name can still be far
     * apart by value.
     */
    public static final int app_name_text = 2131296435;
    public static final int app_progress_hittext = 2131296437;
    public static final int app_rate_text = 2131296438;
    public static final int app_rate_text_left_divider = 2131296439;
    public static final int app_recomments_title_text = 2131296440;
    public static final int app_score_star = 2131296442;
    public static final int app_size_text = 2131296450;
    public static final int app_size_text_right_divider = 2131296451;
    public static final int app_version_text = 2131296456;
    public static final int arrow = 2131296459;
    public static final int async = 2131296467;
    public static final int auto = 2131296468;
    public static final int back = 2131296469;
    /**
     * The five banner_ entries take 2131296471 through 2131296475 with no gap. The run is broken
     * only by the unnamed 2131296470 after back at 2131296469.
     */
    public static final int banner_extra = 2131296471;
    public static final int banner_name = 2131296472;
    public static final int banner_poster = 2131296473;
    public static final int banner_poster_mask = 2131296474;
    public static final int banner_tip = 2131296475;
    /**
     * The eight binder_selection_listview_item_ entries take 2131296492 through 2131296499 with no
     * gap. Because they are compile-time constants with distinct values, all of them can appear
     * together as case labels in one switch statement, which Java rejects if any two labels are
     * equal.
     */
    public static final int binder_selection_listview_item_device_icon_imageview = 2131296492;
    public static final int binder_selection_listview_item_device_name_textview = 2131296493;
    public static final int binder_selection_listview_item_device_status_textview = 2131296494;
    public static final int binder_selection_listview_item_network_textview = 2131296495;
    public static final int binder_selection_listview_item_ssid_textview = 2131296496;
    public static final int binder_selection_listview_item_switch_group = 2131296497;
    public static final int binder_selection_listview_item_switch_textview = 2131296498;
    public static final int binder_selection_listview_item_wifi_imageview = 2131296499;
    public static final int blocking = 2131296501;
    public static final int bottom = 2131296502;
    public static final int btn_send_comment = 2131296532;
    public static final int buttonPanel = 2131296542;
    public static final int cancel = 2131296545;
    public static final int cancel_action = 2131296546;
    public static final int cancel_button = 2131296548;
    public static final int category_extra = 2131296549;
    public static final int category_name = 2131296553;
    public static final int category_poster = 2131296554;
    public static final int category_poster_select = 2131296555;
    public static final int center = 2131296559;
    public static final int checkbox = 2131296578;
    public static final int chronometer = 2131296582;
    /**
     * The eleven common_ entries sit on eleven consecutive values, 2131296606 through 2131296616,
     * so inside this run each value is 2131296606 plus the entry's position counted from zero.
     */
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
    public static final int connectivity_bar = 2131296625;
    public static final int connectivity_img = 2131296626;
    public static final int connectivity_title = 2131296627;
    public static final int container = 2131296628;
    /**
     * content, content1 and contentPanel show the order rule again: the bare name comes first,
     * then the one that continues with '1', then the one with 'P'. Their values are 2131296631,
     * 2131296632 and 2131296635.
     */
    public static final int content = 2131296631;
    public static final int content1 = 2131296632;
    public static final int contentPanel = 2131296635;
    public static final int coordinator = 2131296638;
    public static final int custom = 2131296644;
    public static final int customPanel = 2131296645;
    public static final int dataBinding = 2131296646;
    public static final int decor_content_parent = 2131296649;
    public static final int default_activity_button = 2131296650;
    public static final int description = 2131296655;
    public static final int design_bottom_sheet = 2131296659;
    public static final int design_menu_item_action_area = 2131296660;
    public static final int design_menu_item_action_area_stub = 2131296661;
    public static final int design_menu_item_text = 2131296662;
    public static final int design_navigation_view = 2131296663;
    public static final int device_mac = 2131296671;
    public static final int dialog_title = 2131296702;
    public static final int dialog_top_imageview = 2131296703;
    public static final int edit = 2131296709;
    public static final int edit_bg = 2131296710;
    public static final int edit_pencil = 2131296712;
    public static final int edit_query = 2131296713;
    public static final int end = 2131296721;
    public static final int end_padder = 2131296722;
    public static final int expand_activities_button = 2131296739;
    public static final int expanded_menu = 2131296740;
    public static final int fill = 2131296775;
    public static final int fixed = 2131296787;
    public static final int fl_content = 2131296795;
    public static final int floating_bar = 2131296822;
    public static final int forever = 2131296824;
    public static final int front = 2131296829;
    /**
     * The four function_pad_ entries occupy 2131296830 to 2131296833 without a gap. Their order
     * (back, menu, voldown, volup) is plain byte order of the final word.
     */
    public static final int function_pad_back_button = 2131296830;
    public static final int function_pad_menu_button = 2131296831;
    public static final int function_pad_voldown_button = 2131296832;
    public static final int function_pad_volup_button = 2131296833;
    public static final int ghost_view = 2131296848;
    public static final int gone = 2131296853;
    public static final int home = 2131296874;
    public static final int icon = 2131296885;
    public static final int icon_group = 2131296886;
    public static final int image = 2131296888;
    public static final int img_rc_btn = 2131296910;
    public static final int immersion_fits_layout_overlap = 2131296937;
    public static final int immersion_navigation_bar_view = 2131296938;
    public static final int immersion_status_bar_view = 2131296939;
    public static final int info = 2131296942;
    /**
     * input_1 through input_6 take 2131296943 to 2131296948, so for these six the value minus
     * 2131296942 equals the digit in the name. That holds only inside this run: info sits at
     * 2131296942 and input_guide1 follows at 2131296949.
     */
    public static final int input_1 = 2131296943;
    public static final int input_2 = 2131296944;
    public static final int input_3 = 2131296945;
    public static final int input_4 = 2131296946;
    public static final int input_5 = 2131296947;
    public static final int input_6 = 2131296948;
    public static final int input_guide1 = 2131296949;
    public static final int input_guide2 = 2131296950;
    public static final int invisible = 2131296956;
    public static final int italic = 2131296963;
    public static final int item_touch_helper_previous_elevation = 2131296971;
    public static final int iv_back = 2131296976;
    public static final int iv_dialog_close = 2131296992;
    public static final int iv_floating = 2131296995;
    /**
     * From iv_floating at 2131296995 to largeLabel at 2131297090 the step is 95, with no name in
     * this class for any value in between.
     */
    public static final int largeLabel = 2131297090;
    public static final int left = 2131297131;
    public static final int line1 = 2131297133;
    public static final int line3 = 2131297134;
    public static final int linearLayout = 2131297135;
    public static final int listMode = 2131297139;
    public static final int list_item = 2131297140;
    public static final int ll_content = 2131297157;
    public static final int ll_tv_wrap = 2131297175;
    /**
     * The three load_more_ entries use 2131297177 to 2131297179 in a row. The next value,
     * 2131297180, is skipped before loading_imageview.
     */
    public static final int load_more_load_end_view = 2131297177;
    public static final int load_more_load_fail_view = 2131297178;
    public static final int load_more_loading_view = 2131297179;
    public static final int loading_imageview = 2131297181;
    public static final int loading_progress = 2131297183;
    public static final int loading_text = 2131297184;
    public static final int masked = 2131297200;
    public static final int max_input = 2131297201;
    public static final int media_actions = 2131297202;
    public static final int message = 2131297203;
    public static final int mini = 2131297208;
    public static final int multiply = 2131297229;
    public static final int navigation_header_container = 2131297247;
    public static final int no_active_network_textview = 2131297256;
    public static final int none = 2131297264;
    public static final int normal = 2131297265;
    public static final int notification_background = 2131297266;
    public static final int notification_main_column = 2131297267;
    public static final int notification_main_column_container = 2131297268;
    public static final int ok = 2131297271;
    public static final int ok_button = 2131297273;
    public static final int onAttachStateChangeListener = 2131297274;
    public static final int onDateChanged = 2131297275;
    public static final int packed = 2131297286;
    public static final int parallax = 2131297288;
    public static final int parent = 2131297289;
    public static final int parentPanel = 2131297290;
    public static final int parent_matrix = 2131297291;
    public static final int percent = 2131297303;
    public static final int pin = 2131297307;
    /**
     * The 26 popup_ entries sit on 26 consecutive values, 2131297311 through 2131297336. That
     * covers the popup_floating_, popup_no_connected_ and popup_no_network_ runs back to back.
     */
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
    /**
     * The six privacy_ entries take 2131297343 through 2131297348 with no gap. Values 2131297337
     * to 2131297342, between the popup_ run and this one, have no name here.
     */
    public static final int privacy_agree_button = 2131297343;
    public static final int privacy_checkbox_button = 2131297344;
    public static final int privacy_checkbox_group = 2131297345;
    public static final int privacy_disagree_button = 2131297346;
    public static final int privacy_popup_content_textview = 2131297347;
    public static final int privacy_popup_title_textview = 2131297348;
    public static final int progress_bar = 2131297350;
    public static final int progress_circular = 2131297351;
    public static final int progress_horizontal = 2131297352;
    /**
     * The five ptr_classic_header_rotate_view entries take 2131297354 through 2131297358. The bare
     * name sorts first and each suffix starting with '_' follows in byte order.
     */
    public static final int ptr_classic_header_rotate_view = 2131297354;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297355;
    public static final int ptr_classic_header_rotate_view_header_text = 2131297356;
    public static final int ptr_classic_header_rotate_view_header_title = 2131297357;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131297358;
    public static final int qr_code_view = 2131297361;
    public static final int radio = 2131297363;
    /**
     * Among the rc_titlebar_ entries, 2131297418 is followed by 2131297421, so 2131297419 and
     * 2131297420 fall inside the run but belong to no name here. From 2131297421 the values
     * continue to 2131297427 without a gap.
     */
    public static final int rc_titlebar_center_title_textview = 2131297418;
    public static final int rc_titlebar_device_group = 2131297421;
    public static final int rc_titlebar_left_imageview = 2131297422;
    public static final int rc_titlebar_left_title_textview = 2131297423;
    public static final int rc_titlebar_mirc_device_textview = 2131297424;
    public static final int rc_titlebar_mirc_title_textview = 2131297425;
    public static final int rc_titlebar_right2_imageview = 2131297426;
    public static final int rc_titlebar_right_imageview = 2131297427;
    public static final int right = 2131297463;
    public static final int right_icon = 2131297464;
    public static final int right_side = 2131297465;
    public static final int rl_content = 2131297468;
    /**
     * The digits in this name are part of the name only. Its value 2131297469 is one past
     * rl_content at 2131297468, as its place in byte order requires.
     */
    public static final int rl_content_base_act_3723 = 2131297469;
    public static final int rl_root_view = 2131297473;
    public static final int root = 2131297485;
    public static final int root_view = 2131297487;
    public static final int rooter = 2131297488;
    public static final int save_device_mac = 2131297513;
    public static final int save_image_matrix = 2131297514;
    public static final int save_non_transition_alpha = 2131297515;
    public static final int save_scale_type = 2131297516;
    public static final int screen = 2131297539;
    public static final int scrollIndicatorDown = 2131297570;
    public static final int scrollIndicatorUp = 2131297571;
    public static final int scrollView = 2131297572;
    public static final int scrollable = 2131297573;
    public static final int search_badge = 2131297576;
    public static final int search_bar = 2131297577;
    public static final int search_button = 2131297579;
    public static final int search_close_btn = 2131297580;
    public static final int search_edit_frame = 2131297581;
    public static final int search_go_btn = 2131297583;
    public static final int search_mag_icon = 2131297586;
    public static final int search_plate = 2131297591;
    public static final int search_src_text = 2131297594;
    public static final int search_voice_btn = 2131297595;
    public static final int select_dialog_listview = 2131297600;
    public static final int shortcut = 2131297638;
    public static final int smallLabel = 2131297651;
    public static final int snackbar_action = 2131297652;
    public static final int snackbar_text = 2131297653;
    public static final int spacer = 2131297667;
    public static final int split_action_bar = 2131297668;
    public static final int spread = 2131297669;
    public static final int spread_inside = 2131297670;
    public static final int src_atop = 2131297671;
    public static final int src_in = 2131297672;
    public static final int src_over = 2131297673;
    /**
     * The four ss_share_bar_ entries run 2131297685 to 2131297688 in a row. Nothing in this class
     * uses 2131297689 to 2131297703, before start.
     */
    public static final int ss_share_bar_content_layout = 2131297685;
    public static final int ss_share_bar_share_cancel_textview = 2131297686;
    public static final int ss_share_bar_share_friend_circle_imageview = 2131297687;
    public static final int ss_share_bar_share_friend_imageview = 2131297688;
    public static final int start = 2131297704;
    public static final int status_bar_latest_event_content = 2131297708;
    public static final int statusbarutil_fake_status_bar_view = 2131297710;
    public static final int statusbarutil_translucent_view = 2131297711;
    public static final int submenuarrow = 2131297716;
    public static final int submit_area = 2131297717;
    public static final int surface_view = 2131297721;
    public static final int tabMode = 2131297728;
    public static final int tag_transition_group = 2131297740;
    /**
     * Seven names from test_bottom_button_1 to textSpacerNoTitle take the consecutive values
     * 2131297747 to 2131297753. So text carries straight on at 2131297750 after the three numbered
     * buttons.
     */
    public static final int test_bottom_button_1 = 2131297747;
    public static final int test_bottom_button_2 = 2131297748;
    public static final int test_bottom_button_3 = 2131297749;
    public static final int text = 2131297750;
    public static final int text2 = 2131297751;
    public static final int textSpacerNoButtons = 2131297752;
    public static final int textSpacerNoTitle = 2131297753;
    public static final int textWatcher = 2131297758;
    public static final int text_input_password_toggle = 2131297760;
    public static final int textinput_counter = 2131297762;
    public static final int textinput_error = 2131297763;
    public static final int texture_view = 2131297764;
    public static final int time = 2131297772;
    /**
     * title, titleDividerNoCustom, title_template, title_view and titlebar follow the order
     * uppercase 'D', then '_', then lowercase 'b'. Their values are 2131297774, 2131297775,
     * 2131297780, 2131297784 and 2131297786.
     */
    public static final int title = 2131297774;
    public static final int titleDividerNoCustom = 2131297775;
    public static final int title_template = 2131297780;
    public static final int title_view = 2131297784;
    public static final int titlebar = 2131297786;
    public static final int toolbar = 2131297791;
    public static final int top = 2131297798;
    public static final int topPanel = 2131297799;
    public static final int touch_outside = 2131297804;
    /**
     * The five transition_ entries take 2131297806 through 2131297810 without a gap, then the
     * values jump by 39 to tv_cancle at 2131297849.
     */
    public static final int transition_current_scene = 2131297806;
    public static final int transition_layout_save = 2131297807;
    public static final int transition_position = 2131297808;
    public static final int transition_scene_layoutid_cache = 2131297809;
    public static final int transition_transform = 2131297810;
    public static final int tv_cancle = 2131297849;
    public static final int tv_clear = 2131297854;
    public static final int tv_content = 2131297858;
    public static final int tv_msg = 2131297917;
    public static final int tv_prompt = 2131297938;
    public static final int tv_title = 2131297977;
    /**
     * From tv_title at 2131297977 to uniform at 2131298017 the step is 40. The number of unnamed
     * values between two neighbours varies from entry to entry.
     */
    public static final int uniform = 2131298017;
    public static final int up = 2131298018;
    public static final int updated_at = 2131298020;
    public static final int userid_text = 2131298032;
    public static final int username_text = 2131298033;
    public static final int v_line = 2131298038;
    /**
     * From v_line at 2131298038 to view_container at 2131298103 the step is 65. Nearby view_stub
     * and view_stub_base_act_3723 are adjacent at 2131298125 and 2131298126.
     */
    public static final int view_container = 2131298103;
    public static final int view_offset_helper = 2131298115;
    public static final int view_stub = 2131298125;
    public static final int view_stub_base_act_3723 = 2131298126;
    public static final int visible = 2131298141;
    public static final int vs_alert_layout = 2131298148;
    public static final int web_view = 2131298158;
    public static final int wrap = 2131298181;
    /**
     * wrap_content at 2131298182 is the largest value, and every value lies between 2131296257 and
     * it. That is 16185465 below Integer.MAX_VALUE, so each value is positive and comparing them
     * as signed ints keeps the name order.
     */
    public static final int wrap_content = 2131298182;

    /**
     * Being the only constructor and private, it stops any code outside this class from creating
     * an instance, so the fields are reachable only statically.
     */
    private R$id() {
    }
}
