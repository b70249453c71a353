/*
 * Republishes view ids from the package's generated R.id class as named int constants, so other
 * code can name a view through this one class. Each field is a plain copy whose value is whatever
 * R.id holds for the same name when this class is initialized; nothing here checks, combines or
 * changes it. The fields share no state and need no call order. The blank lines and short group
 * comments only sort the names for reading and affect no value.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Declared final, so it cannot be subclassed; with no constructor declared, the implicit public
 * one remains. Each initializer reads an R.id field, so these fields are compile-time constants
 * exactly when those are. In that case javac copies each number into every class that reads it,
 * and such callers must be recompiled whenever R changes.
 */
public final class IdResources {
	/**
	 * Each right-hand name must exist as a field of R.id, which the Android build generates from
	 * the ids declared in resource XML. Deleting or renaming that id in XML makes the line fail to
	 * compile, while renaming the left-hand field changes only the Java name that callers use.
	 */
	public final static int activate_email_panel = R.id.activate_email_panel;
	public final static int activate_sms_panel = R.id.activate_sms_panel;
	public final static int add_account_prompt = R.id.add_account_prompt;
	public final static int account_dspt = R.id.account_dspt;
	public final static int account_dspt_1 = R.id.account_dspt_1;
	public final static int btn_start_login = R.id.btn_start_login;
	public final static int btn_reg = R.id.btn_reg;
	public final static int logo = R.id.logo;
	/**
	 * A bare id such as cancel is one int shared by every layout that declares that id name. A
	 * lookup for it finds whichever such view lies in the hierarchy being searched, not a view
	 * tied to one screen.
	 */
	public final static int cancel = R.id.cancel;
	public final static int hit_text = R.id.hit_text;
	public final static int numberpicker_input = R.id.numberpicker_input;
	public final static int increment = R.id.increment;
	public final static int decrement = R.id.decrement;

	/**
	 * An id is only a handle: findViewById returns null when the searched hierarchy holds no view
	 * with that id. The layout declaring it must be inflated, and the search started from a view
	 * that contains it, before the result is used.
	 */
	public final static int gamepad_cross_imageview = R.id.gamepad_cross_imageview;
	public final static int gamepad_select_imageview = R.id.gamepad_select_imageview;
	public final static int gamepad_select_text_imageview = R.id.gamepad_select_text_imageview;
	public final static int gamepad_start_imageview = R.id.gamepad_start_imageview;
	public final static int gamepad_start_text_imageview = R.id.gamepad_start_text_imageview;
	public final static int gamepad_b_button_imageview = R.id.gamepad_b_button_imageview;
	public final static int gamepad_b_text_imageview = R.id.gamepad_b_text_imageview;
	public final static int gamepad_a_button_imageview = R.id.gamepad_a_button_imageview;
	public final static int gamepad_a_text_imageview = R.id.gamepad_a_text_imageview;
	public final static int test_textview = R.id.test_textview;
	public final static int test_event_textview = R.id.test_event_textview;
	public final static int gamepad_connected_device_name_textview = R.id.gamepad_connected_device_name_textview;
	public final static int gamepad_connect_airrc_arrow_imageview = R.id.gamepad_connect_airrc_arrow_imageview;
	public final static int gamepad_l1_button = R.id.gamepad_l1_button;
	public final static int gamepad_r1_button = R.id.gamepad_r1_button;
	public final static int gamepad_purchase_button = R.id.gamepad_purchase_button;
	public final static int gamepad_exit_textview = R.id.gamepad_exit_textview;
	public final static int gamepad_back_button = R.id.gamepad_back_button;
	public final static int gamepad_menu_button = R.id.gamepad_menu_button;
	public final static int gamepad_switch_bar_background_imageview = R.id.gamepad_switch_bar_background_imageview;
	public final static int gamepad_switch_game_box_imageview = R.id.gamepad_switch_game_box_imageview;
	public final static int gamepad_switch_game_box_receive_touch_event_imageview = R.id.gamepad_switch_game_box_receive_touch_event_imageview;
	public final static int gamepad_switch_game_box_text_group = R.id.gamepad_switch_game_box_text_group;
	public final static int gamepad_selection_start_group = R.id.gamepad_selection_start_group;
	
	/**
	 * These are separate ids from the gamepad_a_button_imageview and gamepad_b_button_imageview
	 * fields above. The similar names do not make them equal, and looking up the one the layout
	 * does not declare yields null.
	 */
	public final static int gamepad_a_button = R.id.gamepad_a_button;
	public final static int gamepad_b_button = R.id.gamepad_b_button;
	public final static int gamepad_x_button = R.id.gamepad_x_button;
	public final static int gamepad_y_button = R.id.gamepad_y_button;
	
	public final static int joystick_surface_view = R.id.joystick_surface_view;

	/**
	 * Comparing a clicked view's getId against these in a switch compiles only if the R.id fields
	 * are compile-time constants, because case labels require them; an if/else chain compiles
	 * either way.
	 */
	public final static int function_pad_menu_button = R.id.function_pad_menu_button;
	public final static int function_pad_back_button = R.id.function_pad_back_button;
	public final static int function_pad_volup_button = R.id.function_pad_volup_button;
	public final static int function_pad_voldown_button = R.id.function_pad_voldown_button;

	/**
	 * Id names are case sensitive and must match the XML spelling exactly, so transparentLight and
	 * transparentDark must keep their mixed case on the right-hand side.
	 */
	public final static int bullet_edit_input_view = R.id.bullet_edit_input_view;
	public final static int mask = R.id.mask;
	public final static int opaque = R.id.opaque;
	public final static int transparentLight = R.id.transparentLight;
	public final static int transparentDark = R.id.transparentDark;

	/**
	 * static final and final static are the same two modifiers in a different order; both
	 * spellings in this class declare the same kind of field.
	 */
	public static final int rc_projection_root = R.id.rc_projection_root;
	public static final int projection_imageview = R.id.projection_imageview;

    public final static int hot_watching_gridwidget = R.id.hot_watching_gridwidget;
    public final static int hot_app_gridwidget = R.id.hot_app_gridwidget;

	public final static int app_icon_image = R.id.app_icon_image;
	public final static int app_name_text = R.id.app_name_text;
	public final static int app_version_text = R.id.app_version_text;

	public final static int app_item_expand_left_button = R.id.app_item_expand_left_button;
	public final static int app_item_expand_mid_button = R.id.app_item_expand_mid_button;
	public final static int app_item_expand_right_button = R.id.app_item_expand_right_button;

	/**
	 * Where an id sits in a layout inflated once per list row, every row holds its own view with
	 * that id. Lookups must therefore start from the row view, because a search from the screen
	 * root returns only the first match.
	 */
	public final static int app_comment_user_text = R.id.app_comment_user_text;
	public final static int app_comment_time_text = R.id.app_comment_time_text;
	public final static int app_comment_text = R.id.app_comment_text;
	public final static int app_comment_text_bottom_empty_text = R.id.app_comment_text_bottom_empty_text;
	public final static int app_category_banner = R.id.app_category_banner;
	public final static int banner_tip = R.id.banner_tip;
	public final static int app_control_button = R.id.app_control_button;

	/**
	 * empty_str is a view id from R.id, not a string resource id, so it belongs with findViewById
	 * and not with getString.
	 */
	public final static int empty_img = R.id.empty_img;
	public final static int empty_str = R.id.empty_str;

	public final static int empty_text = R.id.empty_text;

	public final static int assistant_guide_viewpager = R.id.assistant_guide_viewpager;
	public final static int assistant_guide_linearlayout = R.id.assistant_guide_linearlayout;
	public final static int assistant_guide_imageview = R.id.assistant_guide_imageview;
	public final static int assistant_guide_button = R.id.assistant_guide_button;

	public final static int banner_poster = R.id.banner_poster;
	public final static int banner_name = R.id.banner_name;
	public final static int banner_extra = R.id.banner_extra;
	public final static int banner_poster_mask = R.id.banner_poster_mask;
	public final static int banner_text = R.id.banner_text;

	public final static int app_item_divider_line = R.id.app_item_divider_line;
	public final static int app_item_expand_layout = R.id.app_item_expand_layout;
	public final static int app_item_common_group = R.id.app_item_common_group;
	public final static int app_score_star = R.id.app_score_star;
	public final static int app_icon_bottom_margin = R.id.app_icon_bottom_margin;
	public final static int app_frequency_text = R.id.app_frequency_text;

	public final static int area = R.id.area;
	public final static int area_code = R.id.area_code;
	public final static int tv_register_by_email = R.id.tv_register_by_email;
	public final static int ev_phone = R.id.ev_phone;
	public final static int container = R.id.container;

	public final static int widget_titlebar_title_textview = R.id.widget_titlebar_title_textview;
	public final static int widget_titlebar_back_imageview = R.id.widget_titlebar_back_imageview;

	// rc include titlebar
	public final static int widget_titlebar_background_textview = R.id.widget_titlebar_background_textview;
	/**
	 * If the layout holding these ids is included more than once in a single screen, a lookup from
	 * the screen root returns only the first match in traversal order. A specific copy must be
	 * reached by searching from its own include root.
	 */
	public final static int rc_titlebar_left_imageview = R.id.rc_titlebar_left_imageview;
	public final static int rc_titlebar_left_title_textview = R.id.rc_titlebar_left_title_textview;
	public final static int rc_titlebar_center_title_textview = R.id.rc_titlebar_center_title_textview;
	public final static int rc_titlebar_right_imageview = R.id.rc_titlebar_right_imageview;
	public final static int rc_titlebar_device_group = R.id.rc_titlebar_device_group;
	public final static int rc_titlebar_mirc_device_textview = R.id.rc_titlebar_mirc_device_textview;
	public final static int rc_titlebar_mirc_title_textview = R.id.rc_titlebar_mirc_title_textview;
	public final static int widget_titlebar_back_viewgroup = R.id.widget_titlebar_back_viewgroup;
	public final static int widget_titlebar_back_viewgroup2 = R.id.widget_titlebar_back_viewgroup2;

	// rc history view
	public final static int history_date_holder = R.id.history_date_holder;
	/**
	 * A shared prefix only groups names: history_date_holder, history_date_tag and history_date
	 * are three unrelated ints and imply no nesting or order of views in any layout.
	 */
	public final static int history_date_tag = R.id.history_date_tag;
	public final static int history_date = R.id.history_date;
	public final static int history_empty = R.id.history_empty;
	public final static int history_poster = R.id.history_poster;
	public final static int history_video = R.id.history_video;
	public final static int history_person = R.id.history_person;
	public final static int history_line = R.id.history_line;
	public final static int history_score_star = R.id.history_score_star;
	public final static int history_score_text = R.id.history_score_text;

	// rc title group
	public final static int group_icon = R.id.group_icon;
	public final static int group_name = R.id.group_name;
	public final static int group_line = R.id.group_line;

	// rc video detail
	public final static int share_title_bar_rl = R.id.share_title_bar_rl;
	/**
	 * These thirty-one share_ ids are independent constants. A view added to a layout needs a new
	 * line here only if code is to reach it through this class rather than through R.id directly.
	 */
	public final static int share_cancel_button = R.id.share_cancel_button;
	public final static int share_title_textview = R.id.share_title_textview;
	public final static int share_confirm_button = R.id.share_confirm_button;
	public final static int share_detail_group_rl = R.id.share_detail_group_rl;
	public final static int share_content_group_rl = R.id.share_content_group_rl;
	public final static int share_content_image_holder = R.id.share_content_image_holder;
	public final static int share_media_poster_imageview = R.id.share_media_poster_imageview;
	public final static int share_tv_app_icon_holder = R.id.share_tv_app_icon_holder;
	public final static int share_tv_app_icon_imageview = R.id.share_tv_app_icon_imageview;
	public final static int share_tv_app_icon_name_textview = R.id.share_tv_app_icon_name_textview;
	public final static int share_box_app_icon_imageview = R.id.share_box_app_icon_imageview;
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
	 * Apart from video_detail, these come in _title and _content pairs. Each half is its own id
	 * and must be looked up separately.
	 */
	public final static int video_actor_title= R.id.video_actor_title;
	public final static int video_actor_content= R.id.video_actor_content;
	public final static int video_director_title= R.id.video_director_title;
	public final static int video_director_content= R.id.video_director_content;
	public final static int video_recommend_title= R.id.video_recommend_title;
	public final static int video_recommend_content= R.id.video_recommend_content;
	public final static int video_intro_title= R.id.video_intro_title;
	public final static int video_intro_content= R.id.video_intro_content;
	public final static int video_detail= R.id.video_detail;
	public final static int video_score_title= R.id.video_score_title;
	public final static int video_score_content= R.id.video_score_content;

	// rc horizon listview
	public final static int recommend_poster = R.id.recommend_poster;
	public final static int score_pair = R.id.score_pair;
	public final static int score_pair_label = R.id.score_pair_label;
	public final static int score_pair_name = R.id.score_pair_name;
	public final static int horizontal_listview_container = R.id.horizontal_listview_container;
	
	public final static int person_pair = R.id.person_pair;
	public final static int person_pair_icon = R.id.person_pair_icon;
	public final static int person_pair_name = R.id.person_pair_name;
	
	public final static int search_activity_root= R.id.search_activity_root;
	public final static int search_activity_top_group = R.id.search_activity_top_group;
	public final static int search_activity_back_button = R.id.search_activity_back_button;
	public final static int search_activity_search_box_group_bg= R.id.search_activity_search_box_group_bg;
	public final static int search_activity_input_edittext= R.id.search_activity_input_edittext;
	public final static int search_activity_cancel_button= R.id.search_activity_cancel_button;
	public final static int search_activity_confirm_button_press_bg= R.id.search_activity_confirm_button_press_bg;
	public final static int search_activity_confirm_button= R.id.search_activity_confirm_button;
	public final static int search_button_left_divider = R.id.search_button_left_divider;
	
	public final static int friends_list_title_group_rl = R.id.friends_list_title_group_rl;
	public final static int friends_list_title_logo_imageview = R.id.friends_list_title_logo_imageview;
	public final static int friends_list_title_search_group_rl = R.id.friends_list_title_search_group_rl;
	public final static int friends_list_title_search_edittext = R.id.friends_list_title_search_edittext;
	public final static int friends_list_title_search_clear_button = R.id.friends_list_title_search_clear_button;
	public final static int friends_list_below_title_divider= R.id.friends_list_below_title_divider;
	public final static int friends_list_action_confirm_textview= R.id.friends_list_action_confirm_textview;
	public final static int friends_list_action_cancel_textview = R.id.friends_list_action_cancel_textview;
	public final static int friends_list_not_find_textview = R.id.friends_list_not_find_textview;
	public final static int friends_list_none_textview= R.id.friends_list_none_textview;
	public final static int friends_list_listview_group= R.id.friends_list_listview_group;
	public final static int friends_list_listviewex= R.id.friends_list_listviewex;
	public final static int friends_list_listview_indexer= R.id.friends_list_listview_indexer;
	public final static int friends_list_loading_view= R.id.friends_list_loading_view;
	public final static int friends_list_listview_item = R.id.friends_list_listview_item;
	public final static int friends_list_listview_item_icon_imageview= R.id.friends_list_listview_item_icon_imageview;
	public final static int friends_list_listview_item_line_textview= R.id.friends_list_listview_item_line_textview;
	public final static int friends_list_listview_item_checkbox_imageview= R.id.friends_list_listview_item_checkbox_imageview;
	public final static int friends_list_listview_item_name_textview = R.id.friends_list_listview_item_name_textview;
	public final static int mask_full_screen_imageview = R.id.mask_full_screen_imageview;
	public final static int mask_full_screen_mask_imageview = R.id.mask_full_screen_mask_imageview;
	
	public final static int section_header = R.id.section_header;
	public final static int section_header_layout = R.id.section_header_layout;
	public final static int fast_indexer = R.id.fast_indexer;
	/**
	 * et_captcha_area and captcha_area, and likewise the code and image pairs, are six distinct
	 * ids. Using one where the layout declares the other makes the lookup return null.
	 */
	public final static int et_captcha_area = R.id.et_captcha_area;
	public final static int et_captcha_code = R.id.et_captcha_code;
	public final static int et_captcha_image = R.id.et_captcha_image;
	public final static int captcha_area = R.id.captcha_area;
	public final static int captcha_code = R.id.captcha_code;
	public final static int captcha_image = R.id.captcha_image;
    public final static int area_code_layout = R.id.area_code_layout;
    public final static int sms_send_notice = R.id.sms_send_notice;
    public final static int ev_verify_code = R.id.ev_verify_code;
    public final static int btn_verify_code = R.id.btn_verify_code;

    public final static int btn_phone_next = R.id.btn_phone_next;
    public final static int tv_register_by_other_ways = R.id.tv_register_by_other_ways;
    public final static int ev_phone_notice = R.id.ev_phone_notice;
    public final static int tv_area_code = R.id.tv_area_code;

    public final static int et_vcode = R.id.et_vcode;
    public final static int btn_verify = R.id.btn_verify;

    public final static int ev_password = R.id.ev_password;
    public final static int password_layout = R.id.password_layout;
    public final static int show_password_img = R.id.show_password_img;
    public final static int btn_password_confirm = R.id.btn_password_confirm;
    public final static int license = R.id.license;
    public final static int show_sim_info = R.id.show_sim_info;

    public final static int email = R.id.email;

    public final static int et_account_name = R.id.et_account_name;
    public final static int et_account_password = R.id.et_account_password;
    public final static int tv_forget_pwd = R.id.tv_forget_pwd;
    public final static int tv_status = R.id.tv_status;
    public final static int btn_login = R.id.btn_login;
    public final static int btn_cancel = R.id.btn_cancel;
    public final static int passport_trust_device = R.id.passport_trust_device;

    public final static int tv_notice = R.id.tv_notice;
    public final static int btn_finish = R.id.btn_finish;
    public final static int btn_resend_email = R.id.btn_resend_email;
    /**
     * tv_sperator must keep this exact spelling because it mirrors the id declared in XML;
     * changing only the right-hand side breaks compilation.
     */
    public final static int tv_sperator = R.id.tv_sperator;
    public final static int btn_verify_email = R.id.btn_verify_email;
    public final static int tv_email = R.id.tv_email;
    public final static int btn_goto_email = R.id.btn_goto_email;
    public final static int btn_remove_account = R.id.btn_remove_account;
    public final static int tv_account_not_activate = R.id.tv_account_not_activate;
    public final static int sms_alert = R.id.sms_alert;
    public final static int web_view = R.id.web_view;
    public final static int login_with_email_or_id = R.id.login_with_email_or_id;
    public final static int body = R.id.body;
    public final static int inner_content = R.id.inner_content;
    public final static int inner_content_step2 = R.id.inner_content_step2;
    public final static int passport_account_name = R.id.passport_account_name;
    public final static int passport_password = R.id.passport_password;
    public final static int vcode_prompt = R.id.vcode_prompt;
    public final static int passport_vcode = R.id.passport_vcode;
    public final static int passport_confirm = R.id.passport_confirm;
    public final static int reg_by_other_phone = R.id.reg_by_other_phone;
    public final static int reg_by_email = R.id.reg_by_email;
    public final static int passport_login_instead_reg = R.id.passport_login_instead_reg;
    public final static int passport_get_back_pwd = R.id.passport_get_back_pwd;
    /**
     * This is the package's own R.id.list, a different int from android.R.id.list. A view declared
     * with @+id/list does not satisfy code that looks for the framework's list id, and the reverse
     * holds too.
     */
    public final static int list = R.id.list;

    public final static int parentPanel = R.id.parentPanel;
    public final static int topPanel = R.id.topPanel;
    public final static int alertTitle = R.id.alertTitle;
    public final static int contentPanel = R.id.contentPanel;
    public final static int scrollView = R.id.scrollView;
    public final static int message = R.id.message;
    public final static int customPanel = R.id.customPanel;
    public final static int buttonPanel = R.id.buttonPanel;

    public final static int poster_view = R.id.poster_view;
    /**
     * R.id also holds ids declared on menu items. If menu_settings is one, its value is compared
     * with MenuItem.getItemId in menu callbacks rather than passed to findViewById.
     */
    public final static int menu_settings = R.id.menu_settings;
}
