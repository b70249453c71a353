/*
 * Republishes layout resource ids from the package's R.layout as int constants. Each value names
 * one layout XML file and is the int that setContentView or LayoutInflater.inflate takes to build
 * that view tree. The fields hold no views and inflate nothing themselves; they are independent,
 * share no state and need no call order.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * R.layout and R.id are separate resource types, so a layout constant here never equals a view id
 * and must not be passed to findViewById.
 */
public final class LayoutResources {
	/**
	 * activity_game_pad and activity_game_pad_v2 are two separate layout files with separate ids;
	 * nothing in this class chooses between them.
	 */
	public final static int activity_game_pad = R.layout.activity_game_pad;
	public final static int activity_game_pad_v2 = R.layout.activity_game_pad_v2;
    public final static int group_back = R.layout.group_back;
    public final static int activity_main = R.layout.activity_main;
	public final static int activity_rc_projection = R.layout.activity_rc_projection;
	public final static int activity_search_v2 = R.layout.activity_search_v2;

	public final static int bounce_listview_footer = R.layout.bounce_listview_footer;
	public final static int app_result_listview_item = R.layout.app_result_listview_item;
	public final static int app_commend_listview_item = R.layout.app_commend_listview_item;
	public final static int poster_listview_item = R.layout.poster_listview_item;
	/**
	 * app_istview_item_expand_layout must match the layout file name exactly, so changing the
	 * spelling here alone fails to compile.
	 */
	public final static int app_istview_item_expand_layout = R.layout.app_istview_item_expand_layout;
	public final static int banner_item_rc = R.layout.banner_item_rc;

	public final static int circlepad_newpad = R.layout.circlepad_newpad;
	public final static int pad_function_buttons = R.layout.pad_function_buttons;

	public final static int number_picker = R.layout.number_picker;
	public final static int number_picker_with_selector_wheel = R.layout.number_picker_with_selector_wheel;

	public final static int voice_edit_input_view = R.layout.voice_edit_input_view;
	public final static int voice_edit_input_view_v2 = R.layout.voice_edit_input_view_v2;

	// rc include titlebar
	public final static int widget_rc_titlebar = R.layout.widget_rc_titlebar;
	public final static int widget_rc_titlebar_v2 = R.layout.widget_rc_titlebar_v2;

	public final static int app_category_page_v4 = R.layout.app_category_page_v4;

	// rc title group
	public final static int title_group = R.layout.title_group;

	// rc history view
	public final static int history_listview_item = R.layout.history_listview_item;

	// rc video detail
	public final static int video_detail_page = R.layout.video_detail_page;
	public final static int share_fragment = R.layout.share_fragment;

	// rc horizon listview
	public final static int horizontal_listview_item = R.layout.horizontal_listview_item;
	
	public final static int rating_bar = R.layout.rating_bar;
	
	public final static int video_person_pair = R.layout.video_person_pair;
	
	public static final int video_score_pair = R.layout.video_score_pair;
	
	public final static int video_recommend = R.layout.video_recommend;

    public static final int rc_edittext = R.layout.rc_edittext;

    public final static int mitv_assistant_guide_view = R.layout.mitv_assistant_guide_view;
	public final static int mitv_assistant_guide_view_item = R.layout.mitv_assistant_guide_view_item;

	public final static int speech_search_group = R.layout.speech_search_group;
	
	public final static int popup_full_blur_mask = R.layout.popup_full_blur_mask;
	public final static int popup_friends_list = R.layout.popup_friends_list;
	public final static int popup_friends_list_listview_item = R.layout.popup_friends_list_listview_item;
	
	public final static int passport_area_code_list_item = R.layout.passport_area_code_list_item;
	public final static int passport_welcome = R.layout.passport_welcome;
    public final static int passport_account_unactivated = R.layout.passport_account_unactivated;
    public final static int passport_account_register_success = R.layout.passport_account_register_success;
    public final static int passport_login_step2 = R.layout.passport_login_step2;
    public final static int passport_login = R.layout.passport_login;
    public final static int passport_quick_login = R.layout.passport_quick_login;
    public final static int passport_input_phone = R.layout.passport_input_phone;
    public final static int passport_input_verify_code = R.layout.passport_input_verify_code;
    public final static int passport_input_password  = R.layout.passport_input_password;
    public final static int passport_input_email  = R.layout.passport_input_email;
    public final static int passport_license_activity = R.layout.passport_license_activity;
    public final static int passport_area_code_picker_fragment = R.layout.passport_area_code_picker_fragment;
    public final static int passport_alert_dialog = R.layout.passport_alert_dialog;
    public final static int passport_alert_dialog_progress = R.layout.passport_alert_dialog_progress;
    public final static int passport_progress_dialog = R.layout.passport_progress_dialog;
    public final static int passport_reg_by_other_ways_dialog = R.layout.passport_reg_by_other_ways_dialog;
    public final static int passport_reg_failed_dup_phone_dialog = R.layout.passport_reg_failed_dup_phone_dialog;
    
    public final static int passport_captcha= R.layout.passport_captcha;
    /**
     * If this is passed to ArrayAdapter as a row layout without a separate text view id, the
     * layout's root view must be a TextView.
     */
    public static final int passport_simple_spinner_dropdown_item = R.layout.passport_simple_spinner_dropdown_item;
}
