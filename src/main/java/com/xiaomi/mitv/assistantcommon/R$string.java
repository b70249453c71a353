/*
 * Holds integer identifiers for string resources as compile-time constants in a final class that
 * cannot be instantiated, so callers use them only as fields like R$string.cancel. Because the
 * compiler inlines each constant into the classes that use it, a changed value reaches a caller
 * only once that caller is recompiled. Field names can repeat names in the other classes of this
 * package, as pull_to_refresh does in R$layout, so the class qualifier is what picks the intended
 * value.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * String resource ids.
 */
public final class R$string {

    /**
     * From abc_action_bar_home_description down to accept the values step by one, 2131755008
     * through 2131755037, thirty entries with no gap.
     */
    public static final int abc_action_bar_home_description       = 2131755008;
    public static final int abc_action_bar_up_description         = 2131755009;
    public static final int abc_action_menu_overflow_description  = 2131755010;
    public static final int abc_action_mode_done                  = 2131755011;
    public static final int abc_activity_chooser_view_see_all     = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off                       = 2131755014;
    public static final int abc_capital_on                        = 2131755015;
    public static final int abc_font_family_body_1_material       = 2131755016;
    public static final int abc_font_family_body_2_material       = 2131755017;
    public static final int abc_font_family_button_material       = 2131755018;
    public static final int abc_font_family_caption_material      = 2131755019;
    public static final int abc_font_family_display_1_material    = 2131755020;
    public static final int abc_font_family_display_2_material    = 2131755021;
    public static final int abc_font_family_display_3_material    = 2131755022;
    public static final int abc_font_family_display_4_material    = 2131755023;
    public static final int abc_font_family_headline_material     = 2131755024;
    public static final int abc_font_family_menu_material         = 2131755025;
    public static final int abc_font_family_subhead_material      = 2131755026;
    public static final int abc_font_family_title_material        = 2131755027;
    public static final int abc_search_hint                       = 2131755028;
    public static final int abc_searchview_description_clear      = 2131755029;
    public static final int abc_searchview_description_query       = 2131755030;
    public static final int abc_searchview_description_search     = 2131755031;
    public static final int abc_searchview_description_submit     = 2131755032;
    public static final int abc_searchview_description_voice      = 2131755033;
    public static final int abc_shareactionprovider_share_with    = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description      = 2131755036;
    public static final int accept                                = 2131755037;

    /**
     * The five app_detail_ entries run 2131755065 to 2131755069, after which app_intalling jumps
     * to 2131755109, so adjacency in the file does not mean adjacency in value.
     */
    public static final int app_detail_content_showmore_text      = 2131755065;
    public static final int app_detail_content_title_text         = 2131755066;
    public static final int app_detail_recomments_title_text      = 2131755067;
    public static final int app_detail_title_info                 = 2131755068;
    public static final int app_detail_title_recomment            = 2131755069;
    public static final int app_intalling                         = 2131755109;
    public static final int app_name                              = 2131755117;
    public static final int app_rate                              = 2131755122;
    public static final int app_size                              = 2131755125;
    public static final int appbar_scrolling_view_behavior        = 2131755134;
    /**
     * The three auth_ entries are listed in falling order, 2131755145, 2131755142, 2131755141,
     * which shows the file order is free and carries no meaning.
     */
    public static final int auth_tip                              = 2131755145;
    public static final int auth_know                             = 2131755142;
    public static final int auth_content_extra                    = 2131755141;

    public static final int back                                  = 2131755146;
    public static final int bottom_sheet_behavior                 = 2131755148;
    public static final int cancel                                = 2131755155;
    public static final int character_counter_pattern             = 2131755163;
    public static final int clear                                 = 2131755175;
    public static final int click_retry                           = 2131755177;
    public static final int color_333333                          = 2131755181;
    public static final int color_666666                          = 2131755182;
    /**
     * The cube_ptr_ entries rise by one from 2131755211 to 2131755219, nine lines and nine values.
     */
    public static final int cube_ptr_hours_ago                    = 2131755211;
    public static final int cube_ptr_last_update                  = 2131755212;
    public static final int cube_ptr_minutes_ago                  = 2131755213;
    public static final int cube_ptr_pull_down                    = 2131755214;
    public static final int cube_ptr_pull_down_to_refresh         = 2131755215;
    public static final int cube_ptr_refresh_complete             = 2131755216;
    public static final int cube_ptr_refreshing                   = 2131755217;
    public static final int cube_ptr_release_to_refresh           = 2131755218;
    public static final int cube_ptr_seconds_ago                  = 2131755219;
    /**
     * def_pull_refresh, def_refreshing and def_relax_refresh hold 2131755223 to 2131755225 and are
     * separate fields from cube_ptr_refreshing and the later refreshing, each with its own value.
     */
    public static final int def_pull_refresh                      = 2131755223;
    public static final int def_refreshing                        = 2131755224;
    public static final int def_relax_refresh                     = 2131755225;
    public static final int deny                                  = 2131755228;

    public static final int fav                                   = 2131755275;
    public static final int history_title                         = 2131755345;
    public static final int input_speech_button                   = 2131755364;
    public static final int lauch_fail                            = 2131755378;

    public static final int load_end                              = 2131755381;
    public static final int load_failed                           = 2131755382;

    public static final int loading_progress                      = 2131755397;
    public static final int login_failed                          = 2131755405;
    public static final int net_error_text                        = 2131755457;
    public static final int no_network_hint2                      = 2131755473;
    public static final int password_toggle_content_description   = 2131755488;
    public static final int path_password_eye                     = 2131755489;
    public static final int path_password_eye_mask_strike_through = 2131755490;
    public static final int path_password_eye_mask_visible         = 2131755491;
    public static final int path_password_strike_through          = 2131755492;
    /**
     * permission_go_to_setting at 2131755515 comes before permission_cancel at 2131755513, another
     * place where order in the file and order of value part ways.
     */
    public static final int permission_go_to_setting              = 2131755515;
    public static final int permission_cancel                     = 2131755513;
    public static final int permission_message_permission_failed  = 2131755521;
    public static final int permission_message_permission_rationale = 2131755522;
    public static final int permission_read_external_storage      = 2131755524;
    public static final int permission_resume                     = 2131755525;
    public static final int permission_setting                    = 2131755526;
    public static final int permission_title_permission_failed    = 2131755528;
    public static final int permission_title_permission_rationale = 2131755529;
    /**
     * privacy_title is 2131755545 while the privacy_ entries after it drop back to 2131755540 and
     * then rise to 2131755544.
     */
    public static final int privacy_title                         = 2131755545;
    public static final int privacy_content                       = 2131755540;
    public static final int privacy_nohit                         = 2131755542;
    public static final int privacy_policy_link                   = 2131755544;
    public static final int projection_failed_for_disconnect      = 2131755552;

    public static final int register_fail                         = 2131755580;
    public static final int search                                = 2131755659;
    public static final int search_menu_title                     = 2131755664;
    /**
     * The four set_ entries hold consecutive values 2131755681 through 2131755684.
     */
    public static final int set_accept_time_fail                  = 2131755681;
    public static final int set_accept_time_success               = 2131755682;
    public static final int set_alias_fail                        = 2131755683;
    public static final int set_alias_success                     = 2131755684;
    public static final int share_action_confirm                  = 2131755693;
    public static final int social                                = 2131755712;
    public static final int speech_init_failed                    = 2131755721;
    public static final int status_bar_notification_info_overflow = 2131755755;
    public static final int subscribe_topic_fail                  = 2131755762;
    public static final int subscribe_topic_success               = 2131755763;
    public static final int unset_alias_fail                      = 2131755817;
    public static final int unset_alias_success                   = 2131755818;
    public static final int unsubscribe_topic_fail                = 2131755819;
    public static final int unsubscribe_topic_success             = 2131755820;
	/**
	 * These three differ from their neighbours only in indentation; the wx_ values 2131755989 to
	 * 2131755991 are consecutive.
	 */
	public static final int wx_friend = 2131755989;
	public static final int wx_friend_circle = 2131755990;
	public static final int wx_unselect = 2131755991;

	/**
	 * From this group onward values are unsorted: 2131755118, 2131755312, then the lower
	 * 2131755311.
	 */
	public static final int app_open  = 2131755118;
	public static final int gesture_pad_vol_tips  = 2131755312;
    public static final int gesture_pad_orietaion_tips  = 2131755311;
    public static final int load_result_btn_no_install_data = 2131755387;
    public static final int auth_rc_content = 2131755144;
    public static final int auth_project_content = 2131755143;
    public static final int load_result_failed = 2131755388;
    public static final int load_result_no_search_data = 2131755391;
    public static final int load_result_no_install_data = 2131755390;
    public static final int search_more_failed = 2131755665;

    public static final int input_complete = 2131755353;
    public static final int time_error = 2131755770;

    public static final int app_system = 2131755127;
    public static final int app_version = 2131755133;
    public static final int app_install = 2131755085;
    public static final int app_uninstall = 2131755130;
    public static final int app_update = 2131755132;
    public static final int app_clear = 2131755064;

    public static final int nocolon_app_version = 2131755477;
    public static final int load_result_failed_for_nodevice = 2131755389;
    /**
     * Same field name as in R$layout but a different value, 2131755554 here against 2131427663
     * there.
     */
    public static final int pull_to_refresh = 2131755554;
    public static final int release_to_refresh = 2131755582;
    public static final int refreshing = 2131755579;
    public static final int no_active_network_marked_words = 2131755463;
    public static final int updated_at = 2131755823;
    public static final int updated_just_now = 2131755824;
    public static final int loading = 2131755393;

    public static final int loading_hint = 2131755394;
    public static final int load_result_btn_no_device = 2131755386;
    public static final int nonsupport_power = 2131755479;
    public static final int not_updated_yet = 2131755480;
    public static final int retry = 2131755620;
    public static final int try_power = 2131755807;
    public static final int loading_more = 2131755396;

    /**
     * quasanix_disconnect at 2131755051 falls between accept at 2131755037 and
     * app_detail_content_showmore_text at 2131755065, although it is declared far below both.
     */
    public static final int quasanix_disconnect = 2131755051;
    public static final int setting_quasanix = 2131755689;
    public static final int common_dialog_negitive_text = 2131755185;
    public static final int common_dialog_positive_text = 2131755186;
    public static final int app_message_failed = 2131755116;
    public static final int app_from_xiaomi = 2131755079;

    /**
     * The three app_listitem_ entries are listed in falling order, 2131755113, 2131755112,
     * 2131755111.
     */
    public static final int app_listitem_waiting = 2131755113;
    public static final int app_listitem_installing = 2131755112;
    public static final int app_listitem_downloading = 2131755111;

    /**
     * Private and empty so no instance is created from outside; all fields are static.
     */
    private R$string() {}
}
