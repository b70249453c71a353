/*
 * Holds the integer IDs of the string resources this module uses, with one public static final int
 * per string name. Code passes these IDs to Android resource lookups such as Context.getString or
 * TextView.setText to get the text for the current locale. The class has no state or behavior
 * beyond these constants.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Making the class final and giving it only a private constructor keeps it a pure holder of
 * constants that is never subclassed or instantiated.
 */
public final class R$string {
    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant that
     * javac copies into every class that reads it; classes compiled against an older value keep
     * that value until they are rebuilt. No two fields here share a value.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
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
     * The IDs stop being contiguous here (2131755036 jumps to 2131755134), so code must refer to
     * each string by its field name and never compute one ID from another.
     */
    public static final int appbar_scrolling_view_behavior = 2131755134;
    public static final int bottom_sheet_behavior = 2131755148;
    public static final int character_counter_pattern = 2131755163;
    public static final int cube_ptr_hours_ago = 2131755211;
    public static final int cube_ptr_last_update = 2131755212;
    public static final int cube_ptr_minutes_ago = 2131755213;
    public static final int cube_ptr_pull_down = 2131755214;
    public static final int cube_ptr_pull_down_to_refresh = 2131755215;
    public static final int cube_ptr_refresh_complete = 2131755216;
    public static final int cube_ptr_refreshing = 2131755217;
    public static final int cube_ptr_release_to_refresh = 2131755218;
    public static final int cube_ptr_seconds_ago = 2131755219;
    public static final int def_pull_refresh = 2131755223;
    public static final int def_refreshing = 2131755224;
    public static final int def_relax_refresh = 2131755225;
    public static final int loading = 2131755393;
    public static final int net_error_text = 2131755457;
    public static final int no_network_hint2 = 2131755473;
    public static final int password_toggle_content_description = 2131755488;
    public static final int path_password_eye = 2131755489;
    public static final int path_password_eye_mask_strike_through = 2131755490;
    public static final int path_password_eye_mask_visible = 2131755491;
    public static final int path_password_strike_through = 2131755492;
    public static final int search_menu_title = 2131755664;
    public static final int social = 2131755712;
    public static final int status_bar_notification_info_overflow = 2131755755;
    /**
     * From this point the fields are not sorted by value: app_name (2131755117) is smaller than
     * the earlier status_bar_notification_info_overflow (2131755755), and load_end (2131755381) is
     * one less than the load_failed listed above it. Position in the file carries no meaning.
     */
    public static final int app_name = 2131755117;
    public static final int cancel = 2131755155;
    public static final int clear = 2131755175;
    public static final int click_retry = 2131755177;
    /**
     * These two names sit in the string table, so they must be fetched with a string lookup, not a
     * color lookup.
     */
    public static final int color_333333 = 2131755181;
    public static final int color_666666 = 2131755182;
    public static final int load_failed = 2131755382;
    public static final int load_end = 2131755381;
    public static final int loading_progress = 2131755397;
    public static final int permission_title_permission_rationale = 2131755529;
    public static final int permission_message_permission_rationale = 2131755522;
    public static final int permission_resume = 2131755525;
    public static final int permission_cancel = 2131755513;
    public static final int permission_setting = 2131755526;
    public static final int permission_title_permission_failed = 2131755528;
    public static final int permission_message_permission_failed = 2131755521;
    /**
     * The field name is spelled lauch_fail, and any reference must use that exact spelling or it
     * will not compile.
     */
    public static final int lauch_fail = 2131755378;
    public static final int register_fail = 2131755580;
    /**
     * The success and fail entries come in adjacent pairs, and the fail ID is one lower in each
     * pair, for example set_alias_fail 2131755683 and set_alias_success 2131755684.
     */
    public static final int set_alias_success = 2131755684;
    public static final int set_alias_fail = 2131755683;
    public static final int unset_alias_success = 2131755818;
    public static final int unset_alias_fail = 2131755817;
    public static final int set_accept_time_success = 2131755682;
    public static final int set_accept_time_fail = 2131755681;
    public static final int subscribe_topic_success = 2131755763;
    public static final int subscribe_topic_fail = 2131755762;
    public static final int unsubscribe_topic_success = 2131755820;
    public static final int unsubscribe_topic_fail = 2131755819;

    /**
     * All access goes through the static fields, so no instance is ever needed.
     */
    private R$string() {
    }
}
