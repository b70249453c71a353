/*
 * Re-exports Android view id integers from the generated R class under identical names, so other
 * code can write ViewIds.x where it would otherwise write R.id.x. Because there are no imports, R
 * resolves to com.xiaomi.mitv.assistantcommon.R in this same package, not to android.R. Each field
 * is assigned once, when ViewIds is initialized, from the R.id field of the same name, and none
 * changes afterward. The class has no methods and keeps no other state. Its values are plain ints
 * of the kind passed to View.findViewById or compared with View.getId(). If an id name disappears
 * from the resources, this class stops compiling, because every initializer names an R.id field
 * directly.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * 包含所有公用的View id
 */
public final class ViewIds {

    /**
     * Each initializer copies the integer of the same-named R.id field, so ViewIds.titlebar and
     * R.id.titlebar hold the same value. Passing either to findViewById therefore gives the same
     * result. Android gives one integer per id name across all layouts, so one constant here
     * matches a view tagged @+id/titlebar in any layout. A lookup returns null when the inflated
     * hierarchy has no view with that id, so callers need to check the result before using it.
     */
    public static final int titlebar = R.id.titlebar;
    public static final int status_bar_space = R.id.status_bar_space;
    public static final int horizontal_listview_container = R.id.horizontal_listview_container;
    public static final int app_comment_user_text = R.id.app_comment_user_text;
    public static final int app_comment_time_text = R.id.app_comment_time_text;
    public static final int app_comment_text = R.id.app_comment_text;
    public static final int app_comment_text_bottom_empty_text = R.id.app_comment_text_bottom_empty_text;
    /**
     * This run gathers ids whose names start with app_detail_, app_content_, app_rate_ or
     * app_recomments_. The grouping is by name only: the constants carry no parent or child
     * relation, and any nesting comes from the layouts that use them. Each identifier must match
     * an R.id field character for character, or the initializer fails to compile.
     */
    public static final int app_detail_topgroup = R.id.app_detail_topgroup;
    public static final int app_detail_summaryinfo_group = R.id.app_detail_summaryinfo_group;
    public static final int app_item_icon_group = R.id.app_item_icon_group;
    public static final int app_icon_image_mask = R.id.app_icon_image_mask;
    public static final int app_rate_text = R.id.app_rate_text;
    public static final int app_rate_text_left_divider = R.id.app_rate_text_left_divider;
    /**
     * The space before the semicolon here and on several nearby lines means nothing to the
     * compiler. The field still holds the plain R.id value.
     */
    public static final int app_control_button  = R.id.app_control_button ;
    public static final int app_install_progressbar  = R.id.app_install_progressbar ;
    public static final int app_progress_hittext  = R.id.app_progress_hittext ;
    public static final int app_detail_screentshot_pageview  = R.id.app_detail_screentshot_pageview ;
    public static final int app_detail_screentshot_pageview_mask  = R.id.app_detail_screentshot_pageview_mask ;
    public static final int app_detail_content_group  = R.id.app_detail_content_group ;
    public static final int app_content_title_text = R.id.app_content_title_text;
    public static final int app_content_divider = R.id.app_content_divider;
    public static final int app_content_info_text  = R.id.app_content_info_text ;
    public static final int app_detail_content_button_group = R.id.app_detail_content_button_group;
    public static final int app_content_button_text  = R.id.app_content_button_text ;
    public static final int app_content_button_indicator  = R.id.app_content_button_indicator ;
    public static final int app_detail_recomments_group  = R.id.app_detail_recomments_group ;
    public static final int app_recomments_title_text = R.id.app_recomments_title_text;

    /**
     * The banner_, app_category_ and category_ ids start here. banner_poster and
     * banner_poster_mask share a stem but are two separate integers. A lookup with one never
     * returns the view tagged with the other.
     */
    public static final int banner_tip = R.id.banner_tip;
    public static final int banner_text = R.id.banner_text;
    public static final int app_category_container = R.id.app_category_container;
    public static final int app_category_banner = R.id.app_category_banner;
    public static final int app_category_category = R.id.app_category_category;
    public static final int app_album = R.id.app_album;
    public static final int banner_poster = R.id.banner_poster;
    public static final int banner_poster_mask = R.id.banner_poster_mask;
    public static final int banner_name = R.id.banner_name;
    public static final int banner_extra = R.id.banner_extra;
    public static final int category_poster = R.id.category_poster;
    public static final int category_name = R.id.category_name;
    public static final int category_extra = R.id.category_extra;
    public static final int category_poster_select = R.id.category_poster_select;

    /**
     * A view's getId() equals ViewIds.loading_imageview exactly when its layout declared
     * @+id/loading_imageview. For example, a click listener can test v.getId() ==
     * ViewIds.loading_imageview with a plain int comparison to single that view out.
     */
    public static final int no_active_network_relativelayout = R.id.no_active_network_relativelayout;
    public static final int loading_imageview = R.id.loading_imageview;
    public static final int no_active_network_textview = R.id.no_active_network_textview;

    /**
     * The three test_bottom_button_ ids are independent integers chosen by the resource compiler.
     * Their values need not be consecutive, so code must not derive button 2 by adding one to
     * button 1.
     */
    public static final int test_bottom_button_1  = R.id.test_bottom_button_1 ;
    public static final int test_bottom_button_2  = R.id.test_bottom_button_2 ;
    public static final int test_bottom_button_3  = R.id.test_bottom_button_3 ;

    /**
     * search_button_left_divider sits in this block without the search_activity_ prefix.
     * Membership in a block has no effect at runtime; only the R.id name each field reads matters.
     */
    public static final int search_activity_root  = R.id.search_activity_root ;
    public static final int search_activity_top_group  = R.id.search_activity_top_group ;
    public static final int search_activity_back_button  = R.id.search_activity_back_button ;
    public static final int search_activity_search_box_group_bg  = R.id.search_activity_search_box_group_bg ;
    public static final int search_activity_input_edittext  = R.id.search_activity_input_edittext ;
    public static final int search_activity_cancel_button  = R.id.search_activity_cancel_button ;
    public static final int search_activity_confirm_button_press_bg  = R.id.search_activity_confirm_button_press_bg ;
    public static final int search_activity_confirm_button  = R.id.search_activity_confirm_button ;
    public static final int search_button_left_divider  = R.id.search_button_left_divider ;

    /**
     * Renaming any popup_no_network_ id in the resources means the matching field here must change
     * too. Otherwise the R.id field it reads no longer exists and the build fails.
     */
    public static final int popup_no_network_background_imageview  = R.id.popup_no_network_background_imageview ;
    public static final int popup_no_network_group  = R.id.popup_no_network_group ;
    public static final int popup_no_network_select_seperator  = R.id.popup_no_network_select_seperator ;
    public static final int popup_no_network_select_textview = R.id.popup_no_network_select_textview;
    public static final int popup_no_network_set_wifi_textview = R.id.popup_no_network_set_wifi_textview;
    public static final int popup_no_network_set_softap_textview = R.id.popup_no_network_set_softap_textview;
    /**
     * From this line many fields are written final static instead of static final. Java treats
     * both orders the same, so these fields are just as public, shared and unchangeable as the
     * ones above.
     */
    public final static int mask = R.id.mask;
    public final static int app_item_common_group = R.id.app_item_common_group;
    public final static int app_item_expand_layout = R.id.app_item_expand_layout;
    public final static int app_item_expand_left_button = R.id.app_item_expand_left_button;
    public final static int app_item_expand_mid_button = R.id.app_item_expand_mid_button;
    public final static int app_item_expand_right_button = R.id.app_item_expand_right_button;
    public final static int app_score_star = R.id.app_score_star;
    public final static int app_icon_bottom_margin = R.id.app_icon_bottom_margin;
    /**
     * This field goes back to static final among final static neighbours. The mixed modifier order
     * has no effect on the value or its visibility.
     */
    public static final int app_icon_image_bottom = R.id.app_icon_image_bottom;
    /**
     * empty_img, empty_str and the later empty_text are three separate names and so three separate
     * integers. A view tagged with one is not found by a lookup with another.
     */
    public final static int empty_img = R.id.empty_img;
    public final static int empty_str = R.id.empty_str;
    public final static int app_size_text_right_divider = R.id.app_size_text_right_divider;
    public final static int app_name_text = R.id.app_name_text;
    public final static int app_size_text = R.id.app_size_text;
    public final static int app_version_text = R.id.app_version_text;
    public final static int app_download_text = R.id.app_download_text;
    public final static int app_icon_image = R.id.app_icon_image;
    public static final int app_frequency_text = R.id.app_frequency_text;
    public static final int app_item_divider_line = R.id.app_item_divider_line;
    public final static int app_item_content_group = R.id.app_item_content_group;
    /**
     * app_item_content_group and app_item_content_swipe differ only in suffix but are distinct
     * ids. A single layout may hold both and look each up separately.
     */
    public final static int app_item_content_swipe = R.id.app_item_content_swipe;
    public final static int app_listitem_expand_update_button = R.id.app_listitem_expand_update_button;
    public final static int app_listitem_expand_uninstall_button = R.id.app_listitem_expand_uninstall_button;

    public final static int empty_text = R.id.empty_text;

    /**
     * The history_ ids are copied like the rest. Resource ids are regenerated on each build, so
     * values read from these fields should not be saved or sent out and then compared against a
     * later build's values.
     */
    public final static int history_date_holder = R.id.history_date_holder;
    public final static int history_date_tag = R.id.history_date_tag;
    public final static int history_date = R.id.history_date;
    public final static int history_empty = R.id.history_empty;
    public final static int history_poster = R.id.history_poster;
    public final static int history_video = R.id.history_video;
    public final static int history_person = R.id.history_person;
    public final static int history_line = R.id.history_line;
    public final static int history_score_star = R.id.history_score_star;
    public final static int history_score_text = R.id.history_score_text;

    /**
     * hot_watching_gridwidget and hot_app_gridwidget are two ids. Since each name has its own
     * integer, a layout holding both can find each by its own constant.
     */
    public static final int hot_watching_gridwidget = R.id.hot_watching_gridwidget;
    public static final int hot_app_gridwidget = R.id.hot_app_gridwidget;

    /**
     * The four assistant_guide_ ids each name a single view kind in their suffix: button,
     * imageview, linearlayout and viewpager. The suffix has no effect on the value; the cast after
     * findViewById must still match the real view class.
     */
    public static final int assistant_guide_button = R.id.assistant_guide_button;
    public static final int assistant_guide_imageview = R.id.assistant_guide_imageview;
    public static final int assistant_guide_linearlayout = R.id.assistant_guide_linearlayout;
    public static final int assistant_guide_viewpager = R.id.assistant_guide_viewpager;

    /**
     * Each gamepad_ id in this run (a, b, x, y, back, menu, l1, r1, purchase and the two text or
     * image views after them) maps to one view id. A shared click handler can branch on v.getId()
     * against these constants with ==, since they are plain ints.
     */
    public static final int gamepad_a_button = R.id.gamepad_a_button;
    public static final int gamepad_b_button = R.id.gamepad_b_button;
    public static final int gamepad_x_button = R.id.gamepad_x_button;
    public static final int gamepad_y_button = R.id.gamepad_y_button;
    public static final int gamepad_back_button = R.id.gamepad_back_button;
    public static final int gamepad_menu_button = R.id.gamepad_menu_button;
    public static final int gamepad_l1_button = R.id.gamepad_l1_button;
    public static final int gamepad_r1_button = R.id.gamepad_r1_button;
    public static final int gamepad_purchase_button = R.id.gamepad_purchase_button;
    public static final int gamepad_exit_textview = R.id.gamepad_exit_textview;
    public static final int gamepad_connected_device_name_textview = R.id.gamepad_connected_device_name_textview;
    public static final int gamepad_connect_airrc_arrow_imageview = R.id.gamepad_connect_airrc_arrow_imageview;

    /**
     * A second gamepad_ run follows, mostly ending in imageview or group. gamepad_a_button above
     * and gamepad_a_button_imageview here are different ids, so finding one never returns the
     * other's view.
     */
    public static final int gamepad_b_button_imageview = R.id.gamepad_b_button_imageview;
    public static final int gamepad_a_button_imageview = R.id.gamepad_a_button_imageview;
    public static final int gamepad_b_text_imageview = R.id.gamepad_b_text_imageview;
    public static final int gamepad_a_text_imageview = R.id.gamepad_a_text_imageview;
    public static final int gamepad_cross_imageview = R.id.gamepad_cross_imageview;
    public static final int gamepad_select_imageview = R.id.gamepad_select_imageview;
    public static final int gamepad_select_text_imageview = R.id.gamepad_select_text_imageview;
    public static final int gamepad_selection_start_group = R.id.gamepad_selection_start_group;
    public static final int gamepad_start_imageview = R.id.gamepad_start_imageview;
    public static final int gamepad_start_text_imageview = R.id.gamepad_start_text_imageview;
    public static final int gamepad_switch_bar_background_imageview = R.id.gamepad_switch_bar_background_imageview;
    public static final int gamepad_switch_game_box_text_group = R.id.gamepad_switch_game_box_text_group;
    public static final int gamepad_switch_game_box_imageview = R.id.gamepad_switch_game_box_imageview;
    public static final int gamepad_switch_game_box_receive_touch_event_imageview = R.id.gamepad_switch_game_box_receive_touch_event_imageview;

    /**
     * The function_pad_ ids cover back, menu, voldown and volup. Like the gamepad_ ids, they are
     * compared or looked up one by one, and none is derived from another.
     */
    public static final int function_pad_back_button = R.id.function_pad_back_button;
    public static final int function_pad_menu_button = R.id.function_pad_menu_button;
    public static final int function_pad_voldown_button = R.id.function_pad_voldown_button;
    public static final int function_pad_volup_button = R.id.function_pad_volup_button;

    /**
     * increment, decrement and numberpicker_input are short generic names. They are still read
     * from this package's R, so they only match views tagged with these names in this package's
     * resources.
     */
    public static final int increment = R.id.increment;
    public static final int decrement = R.id.decrement;
    public static final int numberpicker_input = R.id.numberpicker_input;

    /**
     * The test_textview, test_event_textview and joystick_surface_view ids follow the same copy
     * rule. The cast applied after findViewById must match the view class the layout actually
     * declares.
     */
    public static final int test_textview = R.id.test_textview;
    public static final int test_event_textview = R.id.test_event_textview;
    public static final int joystick_surface_view = R.id.joystick_surface_view;

    /**
     * These binder_selection_listview_item_ ids may tag views in many rows of a list at once.
     * Calling findViewById on one row's root returns the match inside that row, so per-row lookups
     * with these constants do not collide.
     */
    public static final int binder_selection_listview_item_wifi_imageview = R.id.binder_selection_listview_item_wifi_imageview;
    public static final int binder_selection_listview_item_device_icon_imageview = R.id.binder_selection_listview_item_device_icon_imageview;
    public static final int binder_selection_listview_item_device_name_textview = R.id.binder_selection_listview_item_device_name_textview;
    public static final int binder_selection_listview_item_device_status_textview = R.id.binder_selection_listview_item_device_status_textview;
    public static final int binder_selection_listview_item_ssid_textview = R.id.binder_selection_listview_item_ssid_textview;
    public static final int binder_selection_listview_item_network_textview = R.id.binder_selection_listview_item_network_textview;
    public static final int binder_selection_listview_item_switch_group = R.id.binder_selection_listview_item_switch_group;
    public static final int binder_selection_listview_item_switch_textview = R.id.binder_selection_listview_item_switch_textview;

    /**
     * This run mixes the popup_no_connected_device_ and popup_no_connected_ prefixes. Each field
     * name is identical to the R.id name it reads, so searching the resources for a field name
     * finds where that id is declared.
     */
    public final static int popup_no_connected_device_group = R.id.popup_no_connected_device_group;
    public final static int popup_no_connected_device_topgroup = R.id.popup_no_connected_device_topgroup;
    public final static int popup_no_connected_device_bottomgroup = R.id.popup_no_connected_device_bottomgroup;
    public final static int popup_no_connected_device_background_imageview = R.id.popup_no_connected_device_background_imageview;
    public final static int popup_no_connected_close_imageview = R.id.popup_no_connected_close_imageview;
    public final static int popup_no_connected_select_binder_group = R.id.popup_no_connected_select_binder_group;
    public final static int popup_no_connected_select_title_group = R.id.popup_no_connected_select_title_group;
    public final static int popup_no_connected_device_title_edit_textview = R.id.popup_no_connected_device_title_edit_textview;
    public final static int popup_no_connected_select_binder_textview = R.id.popup_no_connected_select_binder_textview;
    public final static int popup_no_connected_select_binder_seperate = R.id.popup_no_connected_select_binder_seperate;
    public final static int popup_no_connected_title_refresh_imageview = R.id.popup_no_connected_title_refresh_imageview;
    public final static int popup_no_connected_select_binder_listview = R.id.popup_no_connected_select_binder_listview;
    public final static int popup_no_connected_loadingview = R.id.popup_no_connected_loadingview;
    public final static int popup_no_connected_device_adddevice_group = R.id.popup_no_connected_device_adddevice_group;
    public final static int popup_no_connected_device_adddevice_imageview = R.id.popup_no_connected_device_adddevice_imageview;
    public final static int popup_no_connected_device_adddevice_textview = R.id.popup_no_connected_device_adddevice_textview;
    public final static int popup_no_connected_device_arrow_imageview = R.id.popup_no_connected_device_arrow_imageview;

    /**
     * popup_progressbar and the two mask_full_screen_ ids are separate from the earlier mask
     * field. A lookup with mask does not find a view tagged mask_full_screen_mask_imageview.
     */
    public final static int popup_progressbar = R.id.popup_progressbar;
    public final static int mask_full_screen_imageview = R.id.mask_full_screen_imageview;
    public final static int mask_full_screen_mask_imageview = R.id.mask_full_screen_mask_imageview;

    /**
     * The common_ title ids, view_container and btn_top_divider are shared names. A constant here
     * matches in whichever inflated layout uses that name, and findViewById searches only the
     * hierarchy it is called on.
     */
    public final static int common_subtitle_textview = R.id.common_subtitle_textview;
    public final static int common_title_textview = R.id.common_title_textview;
    public final static int common_cancel_textview = R.id.common_cancel_textview;
    public final static int common_confirm_textview = R.id.common_confirm_textview;
    public final static int view_container = R.id.view_container;
    public final static int btn_top_divider = R.id.btn_top_divider;

    /**
     * The popup_floating_ ids cover a title group, texts, a play button, a connect image, a
     * loading image and a progress bar. Each is one integer with no link to the others beyond its
     * name.
     */
    public final static int popup_floating_title_group = R.id.popup_floating_title_group;
    public final static int popup_floating_title_textview = R.id.popup_floating_title_textview;
    public final static int popup_floating_subtitle_textview = R.id.popup_floating_subtitle_textview;
    public final static int popup_floating_device_media_play_button = R.id.popup_floating_device_media_play_button;
    public final static int popup_floating_device_connect_imageview = R.id.popup_floating_device_connect_imageview;
    public final static int popup_floating_loading_imageview = R.id.popup_floating_loading_imageview;
    public final static int popup_floating_video_playing_progressbar = R.id.popup_floating_video_playing_progressbar;
    /**
     * common_dialog_negative_btn and common_dialog_positive_btn are two distinct ids. A handler
     * telling them apart compares v.getId() against each constant in turn.
     */
    public static final int common_dialog_top_imageview = R.id.common_dialog_top_imageview;
    public static final int common_dialog_title = R.id.common_dialog_title;
    public static final int common_dialog_subtitle = R.id.common_dialog_subtitle;
    public static final int common_dialog_btn_topdivider = R.id.common_dialog_btn_topdivider;
    public static final int common_dialog_btn_layout = R.id.common_dialog_btn_layout;
    public static final int common_dialog_negative_btn = R.id.common_dialog_negative_btn;
    public static final int common_dialog_positive_btn = R.id.common_dialog_positive_btn;

    /**
     * A single id with its own long name. Like every field here, it equals
     * R.id.activity_device_management_delete_notice_buttons_group.
     */
    public static final int activity_device_management_delete_notice_buttons_group = R.id.activity_device_management_delete_notice_buttons_group;

    /**
     * The friends_list_ fields are listed in alphabetical order. Order within this class has no
     * effect, so new ones may go anywhere, but each still needs a matching R.id field.
     */
    public final static int friends_list_action_cancel_textview = R.id.friends_list_action_cancel_textview;
    public final static int friends_list_action_confirm_textview = R.id.friends_list_action_confirm_textview;
    public final static int friends_list_below_title_divider = R.id.friends_list_below_title_divider;
    public final static int friends_list_listview_group = R.id.friends_list_listview_group;
    public final static int friends_list_listview_indexer = R.id.friends_list_listview_indexer;
    public final static int friends_list_listview_item = R.id.friends_list_listview_item;
    public final static int friends_list_listview_item_checkbox_imageview = R.id.friends_list_listview_item_checkbox_imageview;
    public final static int friends_list_listview_item_icon_imageview = R.id.friends_list_listview_item_icon_imageview;
    public final static int friends_list_listview_item_line_textview = R.id.friends_list_listview_item_line_textview;
    public final static int friends_list_listview_item_name_textview = R.id.friends_list_listview_item_name_textview;
    public final static int friends_list_listviewex = R.id.friends_list_listviewex;
    public final static int friends_list_loading_view = R.id.friends_list_loading_view;
    public final static int friends_list_none_textview = R.id.friends_list_none_textview;
    public final static int friends_list_not_find_textview = R.id.friends_list_not_find_textview;
    public final static int friends_list_title_group_rl = R.id.friends_list_title_group_rl;
    public final static int friends_list_title_logo_imageview = R.id.friends_list_title_logo_imageview;
    public final static int friends_list_title_search_clear_button = R.id.friends_list_title_search_clear_button;
    public final static int friends_list_title_search_edittext = R.id.friends_list_title_search_edittext;
    public final static int friends_list_title_search_group_rl = R.id.friends_list_title_search_group_rl;

    public static final int group_icon = R.id.group_icon;
    public static final int group_line = R.id.group_line;
    public static final int group_name = R.id.group_name;

    /**
     * account_dspt and account_dspt_1 are separate ids. The _1 suffix does not mean the value is
     * one greater than account_dspt.
     */
    public final static int account_dspt = R.id.account_dspt;
    public final static int account_dspt_1 = R.id.account_dspt_1;

    /**
     * The tv_ and btn_ names below are read from this package's R. For example, btn_finish and
     * btn_resend_email give two unrelated integers chosen by the resource compiler.
     */
    public static final int tv_notice = R.id.tv_notice;
    public static final int btn_finish = R.id.btn_finish;
    public static final int btn_resend_email = R.id.btn_resend_email;
    public static final int tv_sperator = R.id.tv_sperator;
    public static final int btn_verify_email = R.id.btn_verify_email;
    public static final int tv_email = R.id.tv_email;
    public static final int btn_goto_email = R.id.btn_goto_email;
    public static final int btn_remove_account = R.id.btn_remove_account;
    public static final int tv_account_not_activate = R.id.tv_account_not_activate;
    public static final int activate_email_panel = R.id.activate_email_panel;
    public static final int activate_sms_panel = R.id.activate_sms_panel;

    public static final int alertTitle = R.id.alertTitle;
    public static final int topPanel = R.id.topPanel;
    public static final int parentPanel = R.id.parentPanel;
    public static final int contentPanel = R.id.contentPanel;
    public static final int scrollView = R.id.scrollView;
    public static final int message = R.id.message;
    public static final int customPanel = R.id.customPanel;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int section_header_layout = R.id.section_header_layout;
    public static final int section_header = R.id.section_header;
    public static final int area = R.id.area;
    public static final int container = R.id.container;
    public static final int list = R.id.list;

    /**
     * fast_indexer is separate from friends_list_listview_indexer above. Each lookup finds only
     * views tagged with its own name.
     */
    public static final int fast_indexer = R.id.fast_indexer;

    /**
     * et_captcha_area and captcha_area, et_captcha_code and captcha_code, and et_captcha_image and
     * captcha_image form pairs that differ only by the et_ prefix. All six are distinct ids, so
     * code must use the one the layout actually declares.
     */
    public static final int et_account_name = R.id.et_account_name;
    public static final int et_account_password = R.id.et_account_password;
    public static final int et_captcha_area = R.id.et_captcha_area;
    public static final int captcha_area = R.id.captcha_area;
    public static final int et_captcha_code = R.id.et_captcha_code;
    public static final int captcha_code = R.id.captcha_code;
    public static final int et_captcha_image = R.id.et_captcha_image;
    public static final int captcha_image = R.id.captcha_image;
    /**
     * et_vcode, ev_verify_code and btn_verify_code below are three unrelated ids despite sharing
     * the word code.
     */
    public static final int et_vcode = R.id.et_vcode;
    public static final int btn_verify_code = R.id.btn_verify_code;
    public static final int ev_verify_code = R.id.ev_verify_code;
    public static final int btn_verify = R.id.btn_verify;
    public static final int body = R.id.body;
    public static final int inner_content = R.id.inner_content;
    public static final int web_view = R.id.web_view;
    public static final int area_code = R.id.area_code;
    public static final int login_with_email_or_id = R.id.login_with_email_or_id;
    public static final int tv_forget_pwd = R.id.tv_forget_pwd;
    public static final int tv_status = R.id.tv_status;
    public static final int btn_login = R.id.btn_login;
    /**
     * btn_cancel and cancel are distinct names and so distinct integers. A view tagged @+id/cancel
     * is not found with btn_cancel.
     */
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int cancel = R.id.cancel;
    /**
     * The passport_ ids are read from this package's R like the rest. passport_account_name and
     * passport_password are independent of et_account_name and et_account_password above.
     */
    public static final int passport_trust_device = R.id.passport_trust_device;
    public static final int passport_account_name = R.id.passport_account_name;
    public static final int passport_password = R.id.passport_password;
    public static final int inner_content_step2 = R.id.inner_content_step2;
    public static final int email = R.id.email;
    public static final int vcode_prompt = R.id.vcode_prompt;
    public static final int passport_vcode = R.id.passport_vcode;
    public static final int passport_confirm = R.id.passport_confirm;
    public static final int passport_login_instead_reg = R.id.passport_login_instead_reg;
    public static final int passport_get_back_pwd = R.id.passport_get_back_pwd;
    public static final int logo = R.id.logo;
    public static final int add_account_prompt = R.id.add_account_prompt;
    public static final int btn_reg = R.id.btn_reg;
    public static final int btn_start_login = R.id.btn_start_login;
    public static final int reg_by_other_phone = R.id.reg_by_other_phone;
    public static final int reg_by_email = R.id.reg_by_email;
    public static final int password_layout = R.id.password_layout;
    public static final int ev_password = R.id.ev_password;
    public static final int license = R.id.license;
    public static final int btn_password_confirm = R.id.btn_password_confirm;
    public static final int show_password_img = R.id.show_password_img;
    /**
     * area_code_layout, area_code and tv_area_code are three separate ids. Finding one never
     * yields the view tagged with another.
     */
    public static final int area_code_layout = R.id.area_code_layout;
    public static final int ev_phone_notice = R.id.ev_phone_notice;
    public static final int tv_register_by_other_ways = R.id.tv_register_by_other_ways;
    public static final int show_sim_info = R.id.show_sim_info;
    public static final int sms_alert = R.id.sms_alert;
    public static final int btn_phone_next = R.id.btn_phone_next;
    public static final int ev_phone = R.id.ev_phone;
    public static final int tv_area_code = R.id.tv_area_code;
    public static final int tv_register_by_email = R.id.tv_register_by_email;
    public static final int sms_send_notice = R.id.sms_send_notice;

    /**
     * Many share_ ids come in tag/value pairs, such as share_media_director_tag_textview and
     * share_media_director_textview. Each pair is two ids, so setting text through one lookup
     * leaves the other view unchanged.
     */
    public final static int share_title_bar_rl = R.id.share_title_bar_rl;
    public final static int share_title_textview = R.id.share_title_textview;
    public final static int share_cancel_button = R.id.share_cancel_button;
    public final static int share_confirm_button = R.id.share_confirm_button;
    public final static int share_detail_group_rl = R.id.share_detail_group_rl;
    public final static int share_content_group_rl = R.id.share_content_group_rl;
    public final static int share_content_image_holder = R.id.share_content_image_holder;
    public final static int share_media_poster_imageview = R.id.share_media_poster_imageview;
    public final static int share_tv_app_icon_holder = R.id.share_tv_app_icon_holder;
    public final static int share_tv_app_icon_imageview = R.id.share_tv_app_icon_imageview;
    public final static int share_tv_app_icon_name_textview = R.id.share_tv_app_icon_name_textview;
    public final static int share_poster_loading_view = R.id.share_poster_loading_view;
    public final static int share_media_text_group_rl = R.id.share_media_text_group_rl;
    public final static int share_media_category_textview = R.id.share_media_category_textview;
    public final static int share_media_name_textview = R.id.share_media_name_textview;
    public final static int share_media_director_tag_textview = R.id.share_media_director_tag_textview;
    public final static int share_media_director_textview = R.id.share_media_director_textview;
    public final static int share_media_actor_tag_textview = R.id.share_media_actor_tag_textview;
    public final static int share_media_actor_textview = R.id.share_media_actor_textview;
    public final static int share_media_area_tag_textview = R.id.share_media_area_tag_textview;
    public final static int share_media_area_textview = R.id.share_media_area_textview;
    public final static int share_media_score_tag_textview = R.id.share_media_score_tag_textview;
    public final static int share_media_score_textview = R.id.share_media_score_textview;
    public final static int share_app_text_group_rl = R.id.share_app_text_group_rl;
    public final static int share_app_category_tag_textview = R.id.share_app_category_tag_textview;
    public final static int share_app_category_textview = R.id.share_app_category_textview;
    public final static int share_app_downloads_tag_textview = R.id.share_app_downloads_tag_textview;
    public final static int share_app_downloads_textview = R.id.share_app_downloads_textview;
    public final static int share_comment_edittext = R.id.share_comment_edittext;
    public final static int share_comment_guide_imageview = R.id.share_comment_guide_imageview;
    public final static int share_loading_view = R.id.share_loading_view;

    /**
     * share_box_app_icon_imageview is distinct from share_tv_app_icon_imageview above. The two are
     * never interchangeable in a lookup.
     */
    public static final int share_box_app_icon_imageview = R.id.share_box_app_icon_imageview;

    /**
     * person_pair and score_pair each have their own sub-ids. person_pair_name and score_pair_name
     * are different integers even though both end in _name.
     */
    public static final int person_pair = R.id.person_pair;
    public static final int person_pair_icon = R.id.person_pair_icon;
    public static final int person_pair_name = R.id.person_pair_name;

    public static final int score_pair = R.id.score_pair;
    public static final int score_pair_label = R.id.score_pair_label;
    public static final int score_pair_name = R.id.score_pair_name;

    /**
     * The ss_share_bar_ ids follow the same one-name-one-integer rule. The share_friend and
     * share_friend_circle variants are four distinct values.
     */
    public static final int ss_share_bar_content_layout  = R.id.ss_share_bar_content_layout ;
    public static final int ss_share_bar_share_friend_imageview  = R.id.ss_share_bar_share_friend_imageview ;
    public static final int ss_share_bar_share_friend_textview = R.id.ss_share_bar_share_friend_textview;
    public static final int ss_share_bar_share_friend_circle_imageview  = R.id.ss_share_bar_share_friend_circle_imageview ;
    public static final int ss_share_bar_share_friend_circle_textview = R.id.ss_share_bar_share_friend_circle_textview;
    public static final int ss_share_bar_share_cancel_textview  = R.id.ss_share_bar_share_cancel_textview ;

    public static final int recommend_poster = R.id.recommend_poster;
    public static final int poster_view = R.id.poster_view;

    /**
     * The video_ ids pair a _title with a _content for intro, score, recommend, director and
     * actor. That makes ten ids besides video_detail, each looked up on its own.
     */
    public static final int video_detail = R.id.video_detail;
    public static final int video_intro_title = R.id.video_intro_title;
    public static final int video_intro_content = R.id.video_intro_content;
    public static final int video_score_title = R.id.video_score_title;
    public static final int video_score_content = R.id.video_score_content;
    public static final int video_recommend_title = R.id.video_recommend_title;
    public static final int video_recommend_content = R.id.video_recommend_content;
    public static final int video_director_title = R.id.video_director_title;
    public static final int video_director_content = R.id.video_director_content;
    public static final int video_actor_title = R.id.video_actor_title;
    public static final int video_actor_content = R.id.video_actor_content;

    public static final int bullet_edit_input_view = R.id.bullet_edit_input_view;
    public static final int hit_text = R.id.hit_text;

    /**
     * rc_projection_root and projection_imageview are ordinary view ids. A lookup from the root's
     * view with the second constant searches only inside that root's subtree.
     */
    public static final int rc_projection_root = R.id.rc_projection_root;
    public static final int projection_imageview = R.id.projection_imageview;

    /**
     * R.id is one namespace for view ids and menu item ids alike. This value can therefore be
     * compared with a View's getId() or a MenuItem's getItemId(); nothing here ties it to either.
     */
    public static final int menu_settings = R.id.menu_settings;

    /**
     * rc_titlebar_ and widget_titlebar_ ids are interleaved here. widget_titlebar_back_viewgroup
     * and widget_titlebar_back_viewgroup2 are distinct ids despite the shared stem, as are
     * rc_titlebar_right_imageview and rc_titlebar_right2_imageview.
     */
    public static final int rc_titlebar_left_imageview = R.id.rc_titlebar_left_imageview;
    public static final int widget_titlebar_back_viewgroup = R.id.widget_titlebar_back_viewgroup;
    public static final int widget_titlebar_back_viewgroup2 = R.id.widget_titlebar_back_viewgroup2;
    public static final int rc_titlebar_left_title_textview = R.id.rc_titlebar_left_title_textview;
    public static final int rc_titlebar_mirc_title_textview = R.id.rc_titlebar_mirc_title_textview;
    public static final int rc_titlebar_mirc_device_textview = R.id.rc_titlebar_mirc_device_textview;
    public static final int widget_titlebar_background_textview = R.id.widget_titlebar_background_textview;
    public static final int rc_titlebar_device_group = R.id.rc_titlebar_device_group;
    public static final int rc_titlebar_center_title_textview = R.id.rc_titlebar_center_title_textview;
    public static final int rc_titlebar_right_imageview = R.id.rc_titlebar_right_imageview;
    public static final int rc_titlebar_top_text = R.id.rc_titlebar_top_text;
    public static final int rc_titlebar_right2_imageview = R.id.rc_titlebar_right2_imageview;

    /**
     * opaque, transparentLight and transparentDark are copied the same way as every other field.
     * They are independent integers with no order or relation among them.
     */
    public static final int opaque = R.id.opaque;
    public static final int transparentLight = R.id.transparentLight;
    public static final int transparentDark = R.id.transparentDark;
    /**
     * These last two widget_titlebar_ ids are separate from widget_titlebar_back_viewgroup and
     * widget_titlebar_background_textview above. Each lookup matches only its own name.
     */
    public static final int widget_titlebar_back_imageview = R.id.widget_titlebar_back_imageview;
    public static final int widget_titlebar_title_textview = R.id.widget_titlebar_title_textview;

}
