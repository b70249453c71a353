/*
 * Holds integer identifiers for layouts as public static final int constants in a final class that
 * cannot be instantiated, so callers read them only as static fields such as R$layout.toolbar.
 * Each initializer is a compile-time constant, which the Java compiler copies into every class
 * that references it, so editing a value here changes nothing in an already compiled caller until
 * that caller is rebuilt. The same fact lets callers use these fields as switch case labels. Blank
 * lines split the entries into groups, but neither the grouping nor the order of declarations
 * affects any value.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * Layout resource ids.
 */
public final class R$layout {
	/**
	 * Declaration order does not follow value order: app_category_page_v4 is 2131427460 yet comes
	 * before abc_action_bar_title_item at 2131427328, so a new entry's value cannot be worked out
	 * from where it sits in the file.
	 */
	public static final int app_category_page_v4 = 2131427460;
	public static final int app_listview_item_v2 = 2131427469;
	public static final int circlepad_newpad = 2131427482;
	/**
	 * From abc_action_bar_title_item to abc_tooltip the values rise by exactly one per line,
	 * 2131427328 through 2131427354, twenty-seven entries; act_base then jumps to 2131427357, so
	 * the run is a property of these particular values and not a rule the class enforces.
	 */
	public static final int abc_action_bar_title_item           = 2131427328;
	public static final int abc_action_bar_up_container         = 2131427329;
	public static final int abc_action_menu_item_layout         = 2131427330;
	public static final int abc_action_menu_layout              = 2131427331;
	public static final int abc_action_mode_bar                 = 2131427332;
	public static final int abc_action_mode_close_item_material = 2131427333;
	public static final int abc_activity_chooser_view           = 2131427334;
	public static final int abc_activity_chooser_view_list_item = 2131427335;
	public static final int abc_alert_dialog_button_bar_material = 2131427336;
	public static final int abc_alert_dialog_material           = 2131427337;
	public static final int abc_alert_dialog_title_material     = 2131427338;
	public static final int abc_dialog_title_material           = 2131427339;
	public static final int abc_expanded_menu_layout            = 2131427340;
	public static final int abc_list_menu_item_checkbox         = 2131427341;
	public static final int abc_list_menu_item_icon             = 2131427342;
	public static final int abc_list_menu_item_layout           = 2131427343;
	public static final int abc_list_menu_item_radio            = 2131427344;
	public static final int abc_popup_menu_header_item_layout   = 2131427345;
	public static final int abc_popup_menu_item_layout          = 2131427346;
	public static final int abc_screen_content_include          = 2131427347;
	public static final int abc_screen_simple                   = 2131427348;
	public static final int abc_screen_simple_overlay_action_mode = 2131427349;
	public static final int abc_screen_toolbar                  = 2131427350;
	public static final int abc_search_dropdown_item_icons_2line = 2131427351;
	public static final int abc_search_view                     = 2131427352;
	public static final int abc_select_dialog_material          = 2131427353;
	public static final int abc_tooltip                         = 2131427354;
	public static final int act_base                            = 2131427357;
	public static final int activity_qrcode_scan                = 2131427395;
	public static final int activity_show_qr_code_content       = 2131427430;
	public static final int connectivity_status_bar             = 2131427486;
	/**
	 * The design_ entries again form an unbroken run, 2131427490 for design_bottom_navigation_item
	 * up to 2131427503 for design_text_input_password_icon, one value per line.
	 */
	public static final int design_bottom_navigation_item       = 2131427490;
	public static final int design_bottom_sheet_dialog          = 2131427491;
	public static final int design_layout_snackbar              = 2131427492;
	public static final int design_layout_snackbar_include      = 2131427493;
	public static final int design_layout_tab_icon              = 2131427494;
	public static final int design_layout_tab_text              = 2131427495;
	public static final int design_menu_item_action_area        = 2131427496;
	public static final int design_navigation_item              = 2131427497;
	public static final int design_navigation_item_header       = 2131427498;
	public static final int design_navigation_item_separator    = 2131427499;
	public static final int design_navigation_item_subheader    = 2131427500;
	public static final int design_navigation_menu              = 2131427501;
	public static final int design_navigation_menu_item         = 2131427502;
	public static final int design_text_input_password_icon     = 2131427503;
	public static final int header_web                          = 2131427559;
	public static final int loading_layout                      = 2131427602;
	/**
	 * The notification_ entries run without a gap from 2131427620 to 2131427634, fifteen lines and
	 * fifteen values.
	 */
	public static final int notification_action                 = 2131427620;
	public static final int notification_action_tombstone       = 2131427621;
	public static final int notification_media_action           = 2131427622;
	public static final int notification_media_cancel_action    = 2131427623;
	public static final int notification_template_big_media     = 2131427624;
	public static final int notification_template_big_media_custom = 2131427625;
	public static final int notification_template_big_media_narrow = 2131427626;
	public static final int notification_template_big_media_narrow_custom = 2131427627;
	public static final int notification_template_custom_big    = 2131427628;
	public static final int notification_template_icon_group    = 2131427629;
	public static final int notification_template_lines_media   = 2131427630;
	public static final int notification_template_media         = 2131427631;
	public static final int notification_template_media_custom  = 2131427632;
	public static final int notification_template_part_chronometer = 2131427633;
	public static final int notification_template_part_time     = 2131427634;
	public static final int quick_view_load_more                = 2131427664;
	public static final int select_dialog_item_material         = 2131427687;
	public static final int select_dialog_multichoice_material  = 2131427688;
	public static final int select_dialog_singlechoice_material = 2131427689;
	public static final int support_simple_spinner_dropdown_item = 2131427692;

	/**
	 * Past this blank line values are scattered: 2131427467 is followed by the lower 2131427367
	 * and then the higher 2131427650, so neither name nor value order holds for the rest of the
	 * class.
	 */
	public static final int app_istview_item_expand_layout      = 2131427467;
	public static final int activity_common_web_view            = 2131427367;
	public static final int popup_full_loading                  = 2131427650;
	public static final int widge_loading_dialog                = 2131427844;
	public static final int dialog_custom                       = 2131427511;
	public static final int dialog_custom_alet                  = 2131427512;
	public static final int dialog_changeaccount                = 2131427508;
	public static final int activity_debugger                   = 2131427369;
	public static final int popup_common_hit                   = 2131427647;
	public static final int activity_common_web_view_xwebview   = 2131427368;
	public static final int popup_comment_edit                  = 2131427646;
	public static final int home_layout_alert_view              = 2131427562;
	public static final int app_result_listview_item 		    = 2131427472;
	public static final int app_category_page_v2 			    = 2131427459;
	public static final int toolbar 						    = 2131427699;
	/**
	 * cube_ptr_classic_default_header at 2131427487 and cube_ptr_simple_loading further down at
	 * 2131427488 hold neighbouring values despite their distance in the file.
	 */
	public static final int cube_ptr_classic_default_header     = 2131427487;
	public static final int app_detail_top_group                = 2131427461;
    public static final int dialog_common                       = 2131427509;
    public static final int pad_function_buttons                = 2131427635;
	public static final int webview_fragment				    = 2131427843;

	public static final int activity_test_bottombar             = 2131427435;
	public static final int wx_sharebar                         = 2131427861;
    public static final int listview_item_binder_selection      = 2131427599;
    public static final int popup_rc_button                     = 2131427656;
	public static final int popup_privacy                       = 2131427655;
    public static final int popup_no_connected_device           = 2131427653;
    public static final int banner_item                         = 2131427474;
    public static final int banner_item_rc                      = 2131427475;
    public static final int app_category_page                   = 2131427458;
    public static final int category_item                       = 2131427479;
	public static final int cube_ptr_simple_loading				= 2131427488;
	public static final int popup_no_network					= 2131427654;
	public static final int popup_floating_bottom_bar			= 2131427648;
	public static final int widget_input_sec_code               = 2131427853;
	public static final int widget_rc_titlebar_v3               = 2131427858;
	public static final int dialog_tv_auth                      = 2131427525;
	public static final int rating_bar                          = 2131427665;
    /**
     * The same name pull_to_refresh is also declared in R$string with the value 2131755554; the
     * two fields differ in value and only the enclosing class name tells a reference to one from
     * the other.
     */
    public static final int pull_to_refresh                     = 2131427663;
	public static final int widget_floating 					= 2131427852;
    /**
     * Private and empty so no instance is created from outside; every field is static and needs
     * none.
     */
    private R$layout() {}
}
