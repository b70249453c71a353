/*
 * Maps each name to a fixed int through public static final fields with literal values, plus an
 * empty public constructor, so callers read the numbers through the class without creating an
 * instance. The values run from 2130903053 to 2130903290 and rise strictly down the list, which
 * here is also alphabetical name order, so every field has its own value. Each field is a
 * compile-time constant, so Java copies the number into any class that uses it when that class is
 * compiled, and a changed value reaches callers only after they are recompiled too.
 */
package com.xiaomi.mitv.assistantcommon;

public final class LayoutIds {
    /**
     * Steps between values are uneven: this is 2130903053, activity_game_pad_v2 is 2130903054,
     * then activity_main jumps to 2130903056, so a field's value minus the first value is not its
     * position in the list.
     */
    public static final int activity_game_pad = 2130903053;
    public static final int activity_game_pad_v2 = 2130903054;
    public static final int activity_main = 2130903056;
    public static final int activity_rc_projection = 2130903061;
    public static final int activity_search_v2 = 2130903071;
    public static final int activity_test_bottombar = 2130903076;
    public static final int app_category_page = 2130903091;
    public static final int app_category_page_v2 = 2130903092;
    public static final int app_category_page_v4 = 2130903093;
    public static final int app_commend_listview_item = 2130903094;
    public static final int app_detail_top_group = 2130903095;
    public static final int app_istview_item_expand_layout = 2130903101;
    public static final int app_listview_item_expand_v2 = 2130903102;
    public static final int app_listview_item_v2 = 2130903103;
    public static final int app_result_listview_item = 2130903106;
    public static final int banner_item = 2130903107;
    public static final int banner_item_rc = 2130903108;
    public static final int bounce_listview_footer = 2130903109;
    public static final int category_item = 2130903110;
    public static final int circlepad_newpad = 2130903113;
    public static final int dialog_common = 2130903116;
    public static final int group_back = 2130903126;
    public static final int history_listview_item = 2130903129;
    public static final int horizontal_listview_item = 2130903130;
    public static final int listview_item_binder_selection = 2130903140;
    public static final int loading_layout = 2130903143;
    public static final int mitv_assistant_guide_view = 2130903151;
    public static final int mitv_assistant_guide_view_item = 2130903152;
    public static final int number_picker = 2130903159;
    public static final int number_picker_with_selector_wheel = 2130903160;
    public static final int pad_function_buttons = 2130903161;
    /**
     * From here through passport_welcome the values form an unbroken run from 2130903170 to
     * 2130903189, one per field, which is the longest consecutive run in this class.
     */
    public static final int passport_account_register_success = 2130903170;
    public static final int passport_account_unactivated = 2130903171;
    public static final int passport_alert_dialog = 2130903172;
    public static final int passport_alert_dialog_progress = 2130903173;
    public static final int passport_area_code_list_item = 2130903174;
    public static final int passport_area_code_picker_fragment = 2130903175;
    public static final int passport_captcha = 2130903176;
    public static final int passport_input_email = 2130903177;
    public static final int passport_input_password = 2130903178;
    public static final int passport_input_phone = 2130903179;
    public static final int passport_input_verify_code = 2130903180;
    public static final int passport_license_activity = 2130903181;
    public static final int passport_login = 2130903182;
    public static final int passport_login_step2 = 2130903183;
    public static final int passport_progress_dialog = 2130903184;
    public static final int passport_quick_login = 2130903185;
    public static final int passport_reg_by_other_ways_dialog = 2130903186;
    public static final int passport_reg_failed_dup_phone_dialog = 2130903187;
    public static final int passport_simple_spinner_dropdown_item = 2130903188;
    public static final int passport_welcome = 2130903189;
    public static final int popup_common_hit = 2130903193;
    public static final int popup_floating_bottom_bar = 2130903194;
    public static final int popup_friends_list = 2130903196;
    public static final int popup_friends_list_listview_item = 2130903197;
    public static final int popup_full_blur_mask = 2130903198;
    public static final int popup_full_loading = 2130903199;
    public static final int popup_no_connected_device = 2130903202;
    public static final int popup_no_network = 2130903203;
    public static final int poster_listview_item = 2130903208;
    public static final int rating_bar = 2130903209;
    public static final int rc_edittext = 2130903210;
    public static final int share_fragment = 2130903222;
    public static final int speech_search_group = 2130903224;
    public static final int title_group = 2130903226;
    public static final int video_detail_page = 2130903244;
    public static final int video_person_pair = 2130903267;
    public static final int video_recommend = 2130903268;
    public static final int video_score_pair = 2130903269;
    public static final int voice_edit_input_view = 2130903275;
    public static final int voice_edit_input_view_v2 = 2130903276;
    public static final int widget_rc_titlebar = 2130903285;
    public static final int widget_rc_titlebar_v2 = 2130903286;
    public static final int widget_rc_titlebar_v3 = 2130903287;
    /**
     * wx_sharebar holds the largest value, 2130903290, which is still below the smallest
     * AppUsageIds and StringIds values (2131230720 and 2131296256), so a number from this class
     * never equals one from those two.
     */
    public static final int wx_sharebar = 2130903290;
    /**
     * The constructor creates an instance with no state; every field is static, so reading an id
     * through the class name needs no instance.
     */
    public LayoutIds() {}
}
