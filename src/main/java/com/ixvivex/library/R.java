package com.ixvivex.library;

public final class R {
    private R() {
    }

    public static final class string {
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
        public static final int app_name = 2131755117;
        public static final int cube_ptr_last_update = 2131755212;
        public static final int cube_ptr_pull_down = 2131755214;
        public static final int cube_ptr_pull_down_to_refresh = 2131755215;
        public static final int cube_ptr_refresh_complete = 2131755216;
        public static final int cube_ptr_refreshing = 2131755217;
        public static final int cube_ptr_release_to_refresh = 2131755218;
        public static final int cube_ptr_hours_ago = 2131755211;
        public static final int cube_ptr_minutes_ago = 2131755213;
        public static final int cube_ptr_seconds_ago = 2131755219;
        public static final int loading = 2131755393;
        public static final int load_end = 2131755381;
        public static final int load_failed = 2131755382;
        public static final int search_menu_title = 2131755664;
        public static final int status_bar_notification_info_overflow = 2131755755;
        //权限
        public static final int permission_title_permission_rationale = 2131755529;
        public static final int permission_message_permission_rationale = 2131755522;
        public static final int permission_cancel = 2131755513;
        public static final int permission_resume = 2131755525;
        public static final int permission_message_permission_failed = 2131755521;
        public static final int permission_title_permission_failed = 2131755528;
        public static final int permission_setting = 2131755526;

        private string() {
        }

    }

    public static final class layout {

        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_menu_item_layout = 2131427330;

        public static final int abc_action_menu_layout = 2131427331;

        public static final int abc_action_mode_bar = 2131427332;

        public static final int abc_action_mode_close_item_material = 2131427333;

        public static final int abc_activity_chooser_view = 2131427334;

        public static final int abc_activity_chooser_view_list_item = 2131427335;

        public static final int abc_alert_dialog_button_bar_material = 2131427336;

        public static final int abc_alert_dialog_material = 2131427337;

        public static final int abc_alert_dialog_title_material = 2131427338;

        public static final int abc_dialog_title_material = 2131427339;

        public static final int abc_expanded_menu_layout = 2131427340;

        public static final int abc_list_menu_item_checkbox = 2131427341;

        public static final int abc_list_menu_item_icon = 2131427342;

        public static final int abc_list_menu_item_layout = 2131427343;

        public static final int abc_list_menu_item_radio = 2131427344;

        public static final int abc_popup_menu_header_item_layout = 2131427345;

        public static final int abc_popup_menu_item_layout = 2131427346;

        public static final int abc_screen_content_include = 2131427347;

        public static final int abc_screen_simple = 2131427348;

        public static final int abc_screen_simple_overlay_action_mode = 2131427349;

        public static final int abc_screen_toolbar = 2131427350;

        public static final int abc_search_dropdown_item_icons_2line = 2131427351;

        public static final int abc_search_view = 2131427352;

        public static final int abc_select_dialog_material = 2131427353;

        public static final int abc_tooltip = 2131427354;

        public static final int act_base = 2131427357;

        public static final int cube_ptr_classic_default_header = 2131427487;

        public static final int cube_ptr_simple_loading = 2131427488;

        public static final int notification_action = 2131427620;

        public static final int notification_action_tombstone = 2131427621;

        public static final int notification_media_action = 2131427622;

        public static final int notification_media_cancel_action = 2131427623;

        public static final int notification_template_big_media = 2131427624;

        public static final int notification_template_big_media_custom = 2131427625;

        public static final int notification_template_big_media_narrow = 2131427626;

        public static final int notification_template_big_media_narrow_custom = 2131427627;

        public static final int notification_template_custom_big = 2131427628;

        public static final int notification_template_icon_group = 2131427629;

        public static final int notification_template_lines_media = 2131427630;

        public static final int notification_template_media = 2131427631;

        public static final int notification_template_media_custom = 2131427632;

        public static final int notification_template_part_chronometer = 2131427633;

        public static final int notification_template_part_time = 2131427634;

        public static final int quick_view_load_more = 2131427664;

        public static final int select_dialog_item_material = 2131427687;

        public static final int select_dialog_multichoice_material = 2131427688;

        public static final int select_dialog_singlechoice_material = 2131427689;

        public static final int support_simple_spinner_dropdown_item = 2131427692;
        private layout() {
        }

    }
}
