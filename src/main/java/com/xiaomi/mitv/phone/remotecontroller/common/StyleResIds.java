/*
 * Holds style and theme resource ids as public static final int fields, in a general group, a
 * passport group and a lower-case group of text, animation and widget styles. Most fields are
 * literal compile-time constants. The others are blank finals assigned in the static block at the
 * end, one of them from R.style. Callers only read fields; reading a blank final initializes the
 * class first, so that block has always run before its value is seen.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Container class which holds all style resources ids for app.
 */
public final class StyleResIds {

    /**
     * Blank final set to 2131427334 in the static block, one below
     * AlphabetFastIndexerStyleWithStarred at 2131427335, which carries its value as a literal.
     */
    public static final int AlphabetFastIndexerStyle;
    public static final int AlphabetFastIndexerStyleWithStarred = 2131427335;
    /**
     * The two theme ids, 2131427328 and 2131427329, are the lowest in the class even though the
     * alphabet indexer entries are listed above them.
     */
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int FriendsListActionStyle = 2131427336;
    public static final int FriendsListSearchStyle = 2131427337;

    // passport
    public static final int Passport = 2131427339;
    /**
     * From Passport at 2131427339 to Passport_Widget_ProgressBar at 2131427401, the 63 passport
     * names cover 63 consecutive numbers with no gaps.
     */
    public static final int Passport_AlertDialog = 2131427340;
    public static final int Passport_Animation = 2131427341;
    public static final int Passport_Animation_Dialog = 2131427342;
    public static final int Passport_BlankWarnTitleText = 2131427343;
    public static final int Passport_ButtonLogin = 2131427344;
    public static final int Passport_ButtonNormal = 2131427345;
    public static final int Passport_ButtonNotice = 2131427346;
    public static final int Passport_EditTextStyle = 2131427347;
    public static final int Passport_HyperLinkButtonStyle = 2131427348;
    public static final int Passport_HyperLinkStyle = 2131427349;
    public static final int Passport_LoginErrorNoticeAppearance = 2131427350;
    public static final int Passport_LoginInfoNoticeAppearance = 2131427351;
    public static final int Passport_LoginNormalNoticeAppearance = 2131427352;
    public static final int Passport_TextAppearance = 2131427353;
    public static final int Passport_TextAppearance_AlertDialogListItem = 2131427354;
    public static final int Passport_TextAppearance_AlertDialogListItem_SingleChoice = 2131427355;
    public static final int Passport_TextAppearance_DialogTitle = 2131427356;
    public static final int Passport_TextAppearance_Inverse = 2131427357;
    public static final int Passport_TextAppearance_Large = 2131427358;
    public static final int Passport_TextAppearance_Large_Inverse = 2131427359;
    public static final int Passport_TextAppearance_List = 2131427360;
    public static final int Passport_TextAppearance_List_Primary = 2131427361;
    public static final int Passport_TextAppearance_List_Secondary = 2131427362;
    public static final int Passport_TextAppearance_List_Secondary_Preference = 2131427363;
    public static final int Passport_TextAppearance_Medium = 2131427364;
    public static final int Passport_TextAppearance_Medium_Dialog = 2131427365;
    public static final int Passport_TextAppearance_Medium_Dialog_Light = 2131427366;
    public static final int Passport_TextAppearance_Medium_Inverse = 2131427367;
    public static final int Passport_TextAppearance_PreferenceList = 2131427368;
    public static final int Passport_TextAppearance_ProgressDialog = 2131427369;
    public static final int Passport_TextAppearance_Small = 2131427370;
    public static final int Passport_TextAppearance_Small_Inverse = 2131427371;
    public static final int Passport_TextAppearance_Widget = 2131427372;
    public static final int Passport_TextAppearance_Widget_Button = 2131427373;
    public static final int Passport_TextAppearance_Widget_EditText = 2131427374;
    public static final int Passport_TextAppearance_WindowTitle = 2131427375;
    public static final int Passport_TextAppearance_WindowTitle_Subtitle = 2131427376;
    public static final int Passport_TextPrimary = 2131427377;
    public static final int Passport_TextPrimaryWelcome = 2131427378;
    public static final int Passport_TextSecondPrimary = 2131427379;
    public static final int Passport_Theme = 2131427380;
    public static final int Passport_Theme_Light = 2131427381;
    public static final int Passport_Theme_Light_Dialog = 2131427382;
    public static final int Passport_Theme_Light_Dialog_Alert = 2131427383;
    public static final int Passport_Theme_Light_Dialog_FixedSize = 2131427384;
    public static final int Passport_Theme_Light_Dialog_NoTitle = 2131427385;
    public static final int Passport_Theme_Main = 2131427386;
    public static final int Passport_WarnTitleText = 2131427387;
    public static final int Passport_Widget = 2131427388;
    public static final int Passport_Widget_ActionBar = 2131427389;
    public static final int Passport_Widget_Button = 2131427390;
    /**
     * Listed before Passport_Widget_Button_Dialog but valued at 2131427395, one above
     * Passport_Widget_Button_Warning: within this block, listing order and numeric order differ.
     */
    public static final int Passport_Widget_ButtonBar = 2131427395;
    public static final int Passport_Widget_Button_Dialog = 2131427391;
    public static final int Passport_Widget_Button_Dialog_Default = 2131427392;
    public static final int Passport_Widget_Button_Positive = 2131427393;
    public static final int Passport_Widget_Button_Warning = 2131427394;
    public static final int Passport_Widget_CompoundButton_CheckBox = 2131427396;
    public static final int Passport_Widget_DialogTitle = 2131427397;
    public static final int Passport_Widget_EditText = 2131427398;
    public static final int Passport_Widget_ListView_Item = 2131427399;
    public static final int Passport_Widget_ListView_Item_SingleLine = 2131427400;
    public static final int Passport_Widget_ProgressBar = 2131427401;

    /**
     * Starts after 2131427402, a number no field here uses, just past the passport block's end at
     * 2131427401.
     */
    public static final int ProgressBar_Medium = 2131427403;
    public static final int ProgressBar_Small = 2131427404;
    public static final int ShareActionStyle = 2131427405;
    public static final int ShareMediaIntroStyle = 2131427406;
    public static final int ShareMediaNameStyle = 2131427407;
    public static final int ShareTitleStyle = 2131427408;
    public static final int add_device_title_textview_textstyle = 2131427417;
    /**
     * Both app_detail_info entries are blank finals, given 2131427421 and 2131427422 in the static
     * block, so they are not constant expressions and cannot be switch case labels.
     */
    public static final int app_detail_info_content_textstyle;
    public static final int app_detail_info_title_textstyle;
    public static final int app_detail_overview_big_textstyle = 2131427426;
    public static final int app_detail_overview_normal_textstyle = 2131427427;
    public static final int app_list_big_textstyle = 2131427428;
    public static final int app_list_normal_textstyle = 2131427429;
    public static final int app_list_progress_textstyle = 2131427430;
    /**
     * Set to 2131427431 in the static block, directly after app_list_progress_textstyle's literal
     * 2131427430.
     */
    public static final int app_list_small_textstyle;
    public static final int app_ratingbar_style = 2131427434;
    public static final int banner_subtitle_textstyle = 2131427442;
    public static final int banner_title_textstyle = 2131427443;
    public static final int common_button_textview_light_dark_textstyle = 2131427446;
    public static final int common_des_textview_textstyle;
    public static final int editinput_speech_text_style;
    public static final int full_screen_blur_popup_anim_style = 2131427458;
    /**
     * Assigned 2131427459 in the static block, between full_screen_blur_popup_anim_style
     * (2131427458) and gesture_pad_assistant_tips_textstyle (2131427460).
     */
    public static final int game_connected_device_name_textview_style;
    public static final int gesture_pad_assistant_tips_textstyle = 2131427460;
    public static final int gesture_pad_tips_textstyle;
    public static final int gesturepad_v2_textviewbutton_textstyle = 2131427462;
    public static final int history_ratingbar_style = 2131427463;
    public static final int poster_window_media_name_textstyle;
    public static final int rc_titlebar_textstyle;
    /**
     * The only field in this class whose value comes from R.style rather than a number: it takes
     * R.style.remote_input_popup_anim_style during class initialization.
     */
    public static final int remote_input_popup_anim_style;
    public static final int search_gridwidget_title_textstyle;
    public static final int search_input_textstyle = 2131427475;
    /**
     * The four setting_*_textstyle entries are blank finals numbered 2131427477 to 2131427480 in
     * the static block, just before speech_search_style's literal 2131427481.
     */
    public static final int setting_content_textstyle;
    public static final int setting_group_textstyle;
    public static final int setting_title_textstyle;
    public static final int setting_version_textstyle;
    public static final int speech_search_style = 2131427481;
    public static final int v2_common_des_textview_textstyle = 2131427483;
    public static final int v2_deviceview_name_textview_textstyle = 2131427484;
    public static final int video_ratingbar_style = 2131427494;

    static {
        // Runs once at class initialization and must assign each blank final declared above
        // exactly once; the compiler rejects a missing or second assignment.
        AlphabetFastIndexerStyle = 2131427334;
        app_detail_info_content_textstyle = 2131427421;
        app_detail_info_title_textstyle = 2131427422;
        app_list_small_textstyle = 2131427431;
        common_des_textview_textstyle = 2131427447;
        editinput_speech_text_style = 2131427451;
        game_connected_device_name_textview_style = 2131427459;
        gesture_pad_tips_textstyle = 2131427461;
        poster_window_media_name_textstyle = 2131427471;
        rc_titlebar_textstyle = 2131427472;
        // Reads R.style at initialization instead of holding a literal, so this value follows that
        // field's value.
        remote_input_popup_anim_style = R.style.remote_input_popup_anim_style;
        search_gridwidget_title_textstyle = 2131427474;
        setting_content_textstyle = 2131427477;
        setting_group_textstyle = 2131427478;
        setting_title_textstyle = 2131427479;
        setting_version_textstyle = 2131427480;
    }
}
