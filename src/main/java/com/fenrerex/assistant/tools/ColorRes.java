/*
 * Holds named int constants for colors, most as fixed literals and four (blue, default_bg_v2,
 * green, light_green) assigned from R.color. Callers hand them to Android APIs such as
 * setBackgroundResource, as ToolViewFactory does with default_bg_v2, or to model objects like
 * ToolItem. The literal ones are compile-time constants, so javac copies their values into every
 * class that reads them, and a changed value only reaches a caller once that caller is recompiled.
 * The fields are listed in name order, and their values do not always rise with that order.
 */
package com.fenrerex.assistant.tools;

/**
 * Every field is static, so the constants are read through the class name and an instance carries
 * no state.
 */
public final class ColorRes {
    public static final int account_name_login_state_color = 2131492866;
    public static final int account_name_logout_state_color = 2131492867;
    /**
     * A second set of alphabet indexer colors with the passport_ prefix, which adds an
     * activated_text_color entry, holds separate values, so changing one set leaves the other as
     * it is.
     */
    public static final int alphabet_indexer_highlight_text_color = 2131492876;
    public static final int alphabet_indexer_overlay_text_color = 2131492877;
    public static final int alphabet_indexer_text_color = 2131492878;
    public static final int app_button_press_color_black = 2131492879;
    public static final int app_control_green_color = 2131492880;
    public static final int app_control_progress_blue_color = 2131492881;
    public static final int app_control_progress_green_color = 2131492882;
    public static final int app_control_progress_open_bg_color = 2131492883;
    public static final int app_control_progress_open_text_color = 2131492884;
    public static final int app_list_item_expand_bg = 2131492885;
    public static final int app_listitem_installbtn_text_color = 2131492886;
    public static final int app_listitem_openbtn_text_color = 2131492887;
    /**
     * Sorted as text rather than by percentage, so black_100_percent and black_10_percent come
     * before black_20_percent, and black_6_percent sits between black_60_percent and
     * black_70_percent; find a shade by its name, not by its position.
     */
    public static final int black_0_percent = 2131492891;
    public static final int black_100_percent = 2131492892;
    public static final int black_10_percent = 2131492893;
    public static final int black_20_percent = 2131492894;
    public static final int black_30_percent = 2131492895;
    public static final int black_40_percent = 2131492896;
    public static final int black_50_percent = 2131492897;
    public static final int black_60_percent = 2131492898;
    public static final int black_6_percent = 2131492899;
    public static final int black_70_percent = 2131492900;
    public static final int black_80_percent = 2131492901;
    /**
     * Unlike most neighbours this takes its value from R.color.blue rather than a literal;
     * ToolViewFactory.createToolItem passes it as the color of the mirror ToolItem.
     */
    public static final int blue = R.color.blue;
    public static final int bottom_bar_subtitle_color = 2131492903;
    public static final int button_border_color_black = 2131492904;
    public static final int cccccc = 2131492910;
    public static final int common_seperate_line_color = 2131492911;
    public static final int dark_black_textcolor = 2131492912;
    /**
     * Taken from R.color; ToolViewFactory.createView passes it to setBackgroundResource for the
     * tool grid, so it must name something Android can resolve as a background resource.
     */
    public static final int default_bg_v2 = R.color.default_bg_v2;
    public static final int default_normal_text_color = 2131492915;
    public static final int divider_color_black = 2131492924;
    public static final int divider_color_white = 2131492925;
    public static final int dobber_border_color = 2131492926;
    public static final int drawer_text_color = 2131492927;
    public static final int game_connect_device_name_text_color = 2131492930;
    public static final int gesture_pad_thumb_color = 2131492931;
    public static final int global_highlight_orange = 2131492932;
    public static final int global_text_3 = 2131492934;
    public static final int global_text_6 = 2131492935;
    public static final int global_text_9 = 2131492936;
    /**
     * Taken from R.color; ToolViewFactory.createToolItem passes it as the color of the clean
     * ToolItem.
     */
    public static final int green = R.color.green;
    public static final int grid_item_pressed = 2131492938;
    public static final int grid_line = 2131492939;
    public static final int history_button_associate_bg = 2131492940;
    public static final int history_fragment_bg = 2131492941;
    public static final int history_listview_item_bg = 2131492942;
    public static final int history_listview_item_divider = 2131492943;
    public static final int history_score_text_color = 2131492944;
    public static final int input_error_textcolor = 2131492945;
    public static final int light_bg_v3 = 2131492948;
    public static final int light_black_textcolor = 2131492949;
    /**
     * Taken from R.color; ToolViewFactory.createToolItem passes it as the color of the internet
     * test ToolItem.
     */
    public static final int light_green = R.color.light_green;
    public static final int lighter_black_textcolor = 2131492951;
    public static final int load_result_button_text_color = 2131492952;
    public static final int load_result_button_white_text_color = 2131492953;
    public static final int load_result_reason_text_color = 2131492954;
    public static final int main_frame_light = 2131492955;
    public static final int more_menu_pressed_color = 2131492956;
    public static final int page_background = 2131492959;
    /**
     * The passport_ constants share one prefix, but those ending in a bare _light or _dark with no
     * _color in the name, such as passport_action_bar_title_text_light, hold values from
     * 2131493071 to 2131493082, above the rest of the group, so neighbours by name are not
     * neighbours by value.
     */
    public static final int passport_action_bar_title_text_color_disabled_light = 2131492960;
    public static final int passport_action_bar_title_text_color_light = 2131492961;
    public static final int passport_action_bar_title_text_light = 2131493071;
    public static final int passport_activated_text_dark = 2131492962;
    public static final int passport_alphabet_indexer_activated_text_color = 2131492963;
    public static final int passport_alphabet_indexer_highlight_text_color = 2131492964;
    public static final int passport_alphabet_indexer_overlay_text_color = 2131492965;
    public static final int passport_alphabet_indexer_text_color = 2131492966;
    public static final int passport_background_light = 2131492967;
    public static final int passport_bright_foreground_dark = 2131492968;
    public static final int passport_bright_foreground_dark_disabled = 2131492969;
    /**
     * This value and passport_button_text_color_light are the two smallest literals in the class,
     * lower even than account_name_login_state_color at the top of the list.
     */
    public static final int passport_bright_foreground_light = 2131492864;
    public static final int passport_bright_foreground_light_disabled = 2131492970;
    public static final int passport_bright_foreground_light_inverse = 2131492971;
    public static final int passport_button_text_color_light = 2131492865;
    public static final int passport_button_text_color_light_positive = 2131492972;
    public static final int passport_button_text_color_light_warning = 2131492973;
    public static final int passport_button_text_light = 2131493072;
    public static final int passport_checkable_btn_text_color_stable_light = 2131493073;
    public static final int passport_checked_text_light = 2131492974;
    public static final int passport_dialog_list_text_color_disabled_light = 2131492975;
    public static final int passport_dialog_list_text_color_normal_light = 2131492976;
    public static final int passport_dialog_list_text_color_pressed_light = 2131492977;
    public static final int passport_dialog_list_text_light_single_choice = 2131493074;
    public static final int passport_dialog_message_text_color_light = 2131492978;
    public static final int passport_dialog_title_text_color = 2131492979;
    public static final int passport_disabled_text_light = 2131492980;
    public static final int passport_divider_color = 2131492981;
    public static final int passport_highlighted_text_light = 2131492982;
    public static final int passport_hint_edit_text_color_light = 2131492983;
    public static final int passport_hint_text_color_black = 2131492984;
    public static final int passport_hyperlink_text_color = 2131493075;
    public static final int passport_list_secondary_text_color_disable_light = 2131492985;
    public static final int passport_list_secondary_text_color_normal_light = 2131492986;
    public static final int passport_list_secondary_text_color_pressed_light = 2131492987;
    public static final int passport_list_secondary_text_light = 2131493076;
    public static final int passport_list_text_color_disable_light = 2131492988;
    public static final int passport_list_text_color_normal_light = 2131492989;
    public static final int passport_list_text_color_pressed_light = 2131492990;
    public static final int passport_list_text_light = 2131493077;
    public static final int passport_normal_text_dark = 2131493078;
    public static final int passport_normal_text_light = 2131493079;
    public static final int passport_preference_primary_text_color_disable_light = 2131492991;
    public static final int passport_preference_primary_text_color_light = 2131492992;
    public static final int passport_preference_primary_text_color_pressed_light = 2131492993;
    public static final int passport_preference_primary_text_light = 2131493080;
    public static final int passport_preference_secondary_text_color_disable_light = 2131492994;
    public static final int passport_preference_secondary_text_color_light = 2131492995;
    public static final int passport_preference_secondary_text_color_pressed_light = 2131492996;
    public static final int passport_preference_secondary_text_light = 2131493081;
    public static final int passport_pressed_text_dark = 2131492997;
    public static final int passport_primary_text_dark = 2131493082;
    public static final int passport_progress_percent_color = 2131492998;
    public static final int passport_selected_text_dark = 2131492999;
    public static final int passport_text_color_alpha_white_40per = 2131493000;
    public static final int passport_text_color_alpha_white_90per = 2131493001;
    public static final int passport_text_color_black = 2131493002;
    public static final int passport_text_color_gray = 2131493003;
    public static final int passport_text_color_normal_alpha_black = 2131493004;
    public static final int passport_text_color_notice = 2131493005;
    public static final int passport_text_color_warn = 2131493006;
    public static final int passport_text_color_warn_title = 2131493007;
    public static final int passport_title_bar_color_white = 2131493008;
    public static final int passport_white = 2131493009;
    /**
     * Six numbered backgrounds whose values rise by one from poster_bg1 to poster_bg6.
     */
    public static final int poster_bg1 = 2131493013;
    public static final int poster_bg2 = 2131493014;
    public static final int poster_bg3 = 2131493015;
    public static final int poster_bg4 = 2131493016;
    public static final int poster_bg5 = 2131493017;
    public static final int poster_bg6 = 2131493018;
    public static final int search_key_highlight_color = 2131493020;
    public static final int search_useapp_text_color = 2131493031;
    public static final int search_watch_video_text_color = 2131493032;
    public static final int share_friends_listview_divider = 2131493034;
    public static final int tab_content_divider_color = 2131493041;
    public static final int text_focus_color = 2131493045;
    public static final int transparent = 2131493047;
    public static final int v5_number_picker_text_bg = 2131493048;
    public static final int v5_number_picker_text_fg = 2131493049;
    public static final int v5_number_picker_text_label = 2131493050;
    public static final int viewpage_selector_color = 2131493052;
    /**
     * white and white_100_percent hold different values, so they are not two names for one entry.
     */
    public static final int white = 2131493053;
    /**
     * Sorted as text like the black_ shades, so white_100_percent and white_10_percent precede
     * white_15_percent, white_5_percent falls between white_50_percent and white_60_percent, and
     * white_6_percent between white_60_percent and white_70_percent.
     */
    public static final int white_100_percent = 2131493054;
    public static final int white_10_percent = 2131493055;
    public static final int white_15_percent = 2131493056;
    public static final int white_20_percent = 2131493057;
    public static final int white_30_percent = 2131493058;
    public static final int white_40_percent = 2131493059;
    public static final int white_50_percent = 2131493060;
    public static final int white_5_percent = 2131493061;
    public static final int white_60_percent = 2131493062;
    public static final int white_6_percent = 2131493063;
    public static final int white_70_percent = 2131493064;
    public static final int white_80_percent = 2131493065;
    public static final int white_90_percent = 2131493066;
    public static final int xunlei_device_item_divider_color = 2131493067;
    public static final int xunlei_download_list_button_selected_textcolor = 2131493068;
    public static final int xunlei_download_list_button_unselected_textcolor = 2131493069;

    /**
     * Public no-argument constructor; an instance holds nothing, since all constants are static.
     */
    public ColorRes() {
    }
}
