/*
 * Holds integer identifiers for styles as public static final fields, one per style, so other code
 * can refer to a style by field name instead of a raw number. Every value shares the same upper
 * sixteen bits, and the lower half rises as the list goes down, with some slots skipped between
 * groups. The class has no methods; callers only read the fields. Most values are compile-time
 * constants, while three are assigned in the static initializer at the end.
 */
package com.fenrerex.assistant.tools;

/**
 * Declared final so it cannot be subclassed; it only carries this table of values.
 */
public final class StyleIds {
	/**
	 * These two theme entries take the first two slots, and the next four slots up to the indexer
	 * style are not declared here, so code must not assume the lower half is contiguous.
	 */
	public static final int AppBaseTheme = 0x7f0b0000;
	public static final int AppTheme = 0x7f0b0001;

	/**
	 * These four list-related styles take consecutive values from 0x7f0b0006 to 0x7f0b0009; slot
	 * 0x7f0b000a is skipped before Passport.
	 */
	public static final int AlphabetFastIndexerStyle = 0x7f0b0006;
	public static final int AlphabetFastIndexerStyleWithStarred = 0x7f0b0007;
	public static final int FriendsListActionStyle = 0x7f0b0008;
	public static final int FriendsListSearchStyle = 0x7f0b0009;

	/**
	 * The root Passport entry stands alone, and its descendants follow directly from the next
	 * value, 0x7f0b000c.
	 */
	public static final int Passport = 0x7f0b000b;

	/**
	 * Underscores mark nesting in these names, so each child's prefix names its parent entry, for
	 * example Passport_Animation_Dialog under Passport_Animation.
	 */
	public static final int Passport_AlertDialog = 0x7f0b000c;
	public static final int Passport_Animation = 0x7f0b000d;
	public static final int Passport_Animation_Dialog = 0x7f0b000e;
	public static final int Passport_BlankWarnTitleText = 0x7f0b000f;
	public static final int Passport_ButtonLogin = 0x7f0b0010;
	public static final int Passport_ButtonNormal = 0x7f0b0011;
	public static final int Passport_ButtonNotice = 0x7f0b0012;
	public static final int Passport_EditTextStyle = 0x7f0b0013;
	public static final int Passport_HyperLinkButtonStyle = 0x7f0b0014;
	public static final int Passport_HyperLinkStyle = 0x7f0b0015;
	public static final int Passport_LoginErrorNoticeAppearance = 0x7f0b0016;
	public static final int Passport_LoginInfoNoticeAppearance = 0x7f0b0017;
	public static final int Passport_LoginNormalNoticeAppearance = 0x7f0b0018;
	/**
	 * The TextAppearance subtree runs without a gap from 0x7f0b0019 to 0x7f0b0030, twenty-four
	 * entries, and each deeper suffix such as _Inverse or _Dialog_Light comes right after its
	 * parent.
	 */
	public static final int Passport_TextAppearance = 0x7f0b0019;
	public static final int Passport_TextAppearance_AlertDialogListItem = 0x7f0b001a;
	public static final int Passport_TextAppearance_AlertDialogListItem_SingleChoice = 0x7f0b001b;
	public static final int Passport_TextAppearance_DialogTitle = 0x7f0b001c;
	public static final int Passport_TextAppearance_Inverse = 0x7f0b001d;
	public static final int Passport_TextAppearance_Large = 0x7f0b001e;
	public static final int Passport_TextAppearance_Large_Inverse = 0x7f0b001f;
	public static final int Passport_TextAppearance_List = 0x7f0b0020;
	public static final int Passport_TextAppearance_List_Primary = 0x7f0b0021;
	public static final int Passport_TextAppearance_List_Secondary = 0x7f0b0022;
	public static final int Passport_TextAppearance_List_Secondary_Preference = 0x7f0b0023;
	public static final int Passport_TextAppearance_Medium = 0x7f0b0024;
	public static final int Passport_TextAppearance_Medium_Dialog = 0x7f0b0025;
	public static final int Passport_TextAppearance_Medium_Dialog_Light = 0x7f0b0026;
	public static final int Passport_TextAppearance_Medium_Inverse = 0x7f0b0027;
	public static final int Passport_TextAppearance_PreferenceList = 0x7f0b0028;
	public static final int Passport_TextAppearance_ProgressDialog = 0x7f0b0029;
	public static final int Passport_TextAppearance_Small = 0x7f0b002a;
	public static final int Passport_TextAppearance_Small_Inverse = 0x7f0b002b;
	public static final int Passport_TextAppearance_Widget = 0x7f0b002c;
	public static final int Passport_TextAppearance_Widget_Button = 0x7f0b002d;
	public static final int Passport_TextAppearance_Widget_EditText = 0x7f0b002e;
	public static final int Passport_TextAppearance_WindowTitle = 0x7f0b002f;
	public static final int Passport_TextAppearance_WindowTitle_Subtitle = 0x7f0b0030;
	public static final int Passport_TextPrimary = 0x7f0b0031;
	public static final int Passport_TextPrimaryWelcome = 0x7f0b0032;
	public static final int Passport_TextSecondPrimary = 0x7f0b0033;
	/**
	 * Theme entries go from Passport_Theme to Light and then to its Dialog variants, which take
	 * 0x7f0b0036 through 0x7f0b0039.
	 */
	public static final int Passport_Theme = 0x7f0b0034;
	public static final int Passport_Theme_Light = 0x7f0b0035;
	public static final int Passport_Theme_Light_Dialog = 0x7f0b0036;
	public static final int Passport_Theme_Light_Dialog_Alert = 0x7f0b0037;
	public static final int Passport_Theme_Light_Dialog_FixedSize = 0x7f0b0038;
	public static final int Passport_Theme_Light_Dialog_NoTitle = 0x7f0b0039;
	public static final int Passport_Theme_Main = 0x7f0b003a;
	public static final int Passport_WarnTitleText = 0x7f0b003b;
	/**
	 * Widget styles end the Passport group at 0x7f0b0049; 0x7f0b004a is not declared here before
	 * ProgressBar_Medium.
	 */
	public static final int Passport_Widget = 0x7f0b003c;
	public static final int Passport_Widget_ActionBar = 0x7f0b003d;
	public static final int Passport_Widget_Button = 0x7f0b003e;
	public static final int Passport_Widget_Button_Dialog = 0x7f0b003f;
	public static final int Passport_Widget_Button_Dialog_Default = 0x7f0b0040;
	public static final int Passport_Widget_Button_Positive = 0x7f0b0041;
	public static final int Passport_Widget_Button_Warning = 0x7f0b0042;
	public static final int Passport_Widget_ButtonBar = 0x7f0b0043;
	public static final int Passport_Widget_CompoundButton_CheckBox = 0x7f0b0044;
	public static final int Passport_Widget_DialogTitle = 0x7f0b0045;
	public static final int Passport_Widget_EditText = 0x7f0b0046;
	public static final int Passport_Widget_ListView_Item = 0x7f0b0047;
	public static final int Passport_Widget_ListView_Item_SingleLine = 0x7f0b0048;
	public static final int Passport_Widget_ProgressBar = 0x7f0b0049;

	public static final int ProgressBar_Medium = 0x7f0b004b;
	public static final int ProgressBar_Small = 0x7f0b004c;
	public static final int ShareActionStyle = 0x7f0b004d;
	public static final int ShareMediaIntroStyle = 0x7f0b004e;
	public static final int ShareMediaNameStyle = 0x7f0b004f;
	public static final int ShareTitleStyle = 0x7f0b0050;
	public static final int ToolEditHitStyle = 0x7f0b0051;
	/**
	 * Declared without an initializer, so as a blank static final it must be assigned exactly
	 * once, which the static block does with 0x7f0b0052.
	 */
	public static final int ToolLargeLightTextStyle;
	public static final int ToolLargeTextStyle;
	public static final int ToolMidLightTextStyle = 0x7f0b0054;
	public static final int ToolMidLighterTextStyle = 0x7f0b0055;
	public static final int ToolMidTextStyle = 0x7f0b0056;
	public static final int ToolitemBtnTextStyle = 0x7f0b0057;
	/**
	 * From here names are lower case with underscores, and values still rise, skipping 0x7f0b0058
	 * before this entry.
	 */
	public static final int add_device_title_textview_textstyle = 0x7f0b0059;
	public static final int album_normal_textstyle = 0x7f0b005a;
	public static final int app_detail_big_textstyle = 0x7f0b005b;
	public static final int app_detail_content_textstyle = 0x7f0b005c;
	public static final int app_detail_info_content_textstyle = 0x7f0b005d;
	public static final int app_detail_info_title_textstyle = 0x7f0b005e;
	public static final int app_detail_installctrl_textstyle = 0x7f0b005f;
	public static final int app_detail_normal_textstyle = 0x7f0b0060;
	public static final int app_detail_openctrl_textstyle = 0x7f0b0061;
	public static final int app_detail_overview_big_textstyle = 0x7f0b0062;
	public static final int app_detail_overview_normal_textstyle = 0x7f0b0063;
	public static final int app_list_big_textstyle = 0x7f0b0064;
	public static final int app_list_normal_textstyle = 0x7f0b0065;
	public static final int app_list_progress_textstyle = 0x7f0b0066;
	public static final int app_list_small_textstyle = 0x7f0b0067;
	public static final int app_listitem_btn_textstyle = 0x7f0b0068;
	public static final int app_listitem_progress_hit_textstyle = 0x7f0b0069;
	public static final int app_ratingbar_style = 0x7f0b006a;
	/**
	 * Seven slots, 0x7f0b006b through 0x7f0b0071, are skipped between the rating bar style and the
	 * banner styles.
	 */
	public static final int banner_subtitle_textstyle = 0x7f0b0072;
	public static final int banner_title_textstyle = 0x7f0b0073;
	public static final int category_subtitle_textstyle = 0x7f0b0074;
	public static final int category_title_textstyle = 0x7f0b0075;
	public static final int common_button_textview_light_dark_textstyle = 0x7f0b0076;
	public static final int common_des_textview_textstyle = 0x7f0b0077;
	public static final int common_dialog_negitive_btn_style = 0x7f0b0078;
	public static final int common_dialog_positive_btn_style = 0x7f0b0079;
	public static final int editinput_speech_text_style = 0x7f0b007b;
	/**
	 * Values jump here from 0x7f0b007b; 0x7f0b007a and 0x7f0b007c through 0x7f0b0081 are not
	 * declared.
	 */
	public static final int full_screen_blur_popup_anim_style = 0x7f0b0082;
	public static final int game_connected_device_name_textview_style = 0x7f0b0083;
	public static final int gesture_pad_assistant_tips_textstyle = 0x7f0b0084;
	public static final int gesture_pad_tips_textstyle = 0x7f0b0085;
	public static final int gesturepad_v2_textviewbutton_textstyle = 0x7f0b0086;
	public static final int history_ratingbar_style = 0x7f0b0087;
	public static final int load_result_btn_retry_textstyle = 0x7f0b0088;
	public static final int load_result_btn_white_textstyle = 0x7f0b0089;
	public static final int load_result_reason_textstyle = 0x7f0b008a;
	public static final int loading_more_textstyle = 0x7f0b008b;
	public static final int pop_bottombar_style = 0x7f0b008d;
	/**
	 * Also a blank final. The static block fills it with 0x7f0b008e, the slot between
	 * pop_bottombar_style and poster_window_media_name_textstyle.
	 */
	public static final int pop_device_list_style;
	public static final int poster_window_media_name_textstyle = 0x7f0b008f;
	public static final int rc_titlebar_textstyle = 0x7f0b0090;
	public static final int remote_input_popup_anim_style = 0x7f0b0091;
	public static final int search_gridwidget_title_textstyle = 0x7f0b0092;
	public static final int search_input_textstyle = 0x7f0b0093;
	public static final int setting_content_textstyle = 0x7f0b0095;
	public static final int setting_group_textstyle = 0x7f0b0096;
	public static final int setting_title_textstyle = 0x7f0b0097;
	public static final int setting_version_textstyle = 0x7f0b0098;
	public static final int speech_search_style = 0x7f0b0099;
	public static final int titlebar_textstyle = 0x7f0b009a;
	public static final int v2_common_des_textview_textstyle = 0x7f0b009b;
	public static final int v2_deviceview_name_textview_textstyle = 0x7f0b009c;
	/**
	 * This is the highest value; 0x7f0b009d through 0x7f0b00a5 are skipped before it.
	 */
	public static final int video_ratingbar_style = 0x7f0b00a6;

	static {
		// These three fields are assigned here, so they are not constant expressions. The compiler
		// does not inline them into other classes, and they cannot serve as switch case labels,
		// unlike the fields set at declaration. Their values fill the slots 0x52, 0x53 and 0x8e.
		ToolLargeLightTextStyle = 0x7f0b0052;
		ToolLargeTextStyle = 0x7f0b0053;
		pop_device_list_style = 0x7f0b008e;
	}
}
