/*
 * Maps style names to fixed int identifiers held as compile-time constants, so callers can pass a
 * style by name wherever an int style id is taken. The class has no methods and no state. Every
 * value is distinct, and each is larger than the one declared before it. The sequence has gaps,
 * and blank lines split the names into groups.
 */
package com.xiaomi.mitv.assistantcommon;

/**
 * Style资源常量 
 */
public final class StyleResources {
    /**
     * Each field is a static final int set from a literal, so the compiler copies the number into
     * every class that reads it; a changed value reaches other classes only when they are
     * recompiled too.
     */
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;

    /**
     * The numbering skips from 2131427329 to 2131427334, so these four follow the two themes with
     * a gap; any constant placed in that gap must still differ from every other value.
     */
    public static final int AlphabetFastIndexerStyle = 2131427334;
    public static final int AlphabetFastIndexerStyleWithStarred = 2131427335;
    public static final int FriendsListActionStyle = 2131427336;
    public static final int FriendsListSearchStyle = 2131427337;

    /**
     * Names nest by underscore-joined parts, such as Passport_Theme_Light_Dialog extending
     * Passport_Theme_Light. The list keeps that nesting order, and 2131427338 is skipped just
     * before this group.
     */
    public static final int Passport = 2131427339;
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

    /**
     * Blank lines here do not mark skipped values: 2131427350 follows 2131427349 directly, and the
     * run stays unbroken up to 2131427376.
     */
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

    /**
     * Continues with no gap across the blank line, through 2131427395 and on to 2131427401 in the
     * next group.
     */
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
    public static final int Passport_Widget_Button_Dialog = 2131427391;
    public static final int Passport_Widget_Button_Dialog_Default = 2131427392;
    public static final int Passport_Widget_Button_Positive = 2131427393;
    public static final int Passport_Widget_Button_Warning = 2131427394;
    public static final int Passport_Widget_ButtonBar = 2131427395;

    public static final int Passport_Widget_CompoundButton_CheckBox = 2131427396;
    public static final int Passport_Widget_DialogTitle = 2131427397;
    public static final int Passport_Widget_EditText = 2131427398;
    public static final int Passport_Widget_ListView_Item = 2131427399;
    public static final int Passport_Widget_ListView_Item_SingleLine = 2131427400;
    public static final int Passport_Widget_ProgressBar = 2131427401;
    /**
     * The numbers skip 2131427402 here, and these two sizes drop the shared prefix while sitting
     * right after Passport_Widget_ProgressBar.
     */
    public static final int ProgressBar_Medium = 2131427403;
    public static final int ProgressBar_Small = 2131427404;

    /**
     * Runs without a break from 2131427405 to 2131427408.
     */
    public static final int ShareActionStyle = 2131427405;
    public static final int ShareMediaIntroStyle = 2131427406;
    public static final int ShareMediaNameStyle = 2131427407;
    public static final int ShareTitleStyle = 2131427408;

    /**
     * Lower-case names start after a jump from 2131427408 to 2131427417. From here on, names are
     * sorted alphabetically and the values rise in the same order.
     */
    public static final int add_device_title_textview_textstyle = 2131427417;
    public static final int album_normal_textstyle = 2131427418;
    public static final int app_detail_big_textstyle = 2131427419;
    public static final int app_detail_content_textstyle = 2131427420;
    public static final int app_detail_info_content_textstyle = 2131427421;
    public static final int app_detail_info_title_textstyle = 2131427422;
    public static final int app_detail_installctrl_textstyle = 2131427423;
    public static final int app_detail_normal_textstyle = 2131427424;
    public static final int app_detail_openctrl_textstyle = 2131427425;
    public static final int app_detail_overview_big_textstyle = 2131427426;
    public static final int app_detail_overview_normal_textstyle = 2131427427;
    public static final int app_list_big_textstyle = 2131427428;
    public static final int app_list_normal_textstyle = 2131427429;
    public static final int app_list_progress_textstyle = 2131427430;
    public static final int app_list_small_textstyle = 2131427431;
    public static final int app_listitem_btn_textstyle = 2131427432;
    public static final int app_listitem_progress_hit_textstyle = 2131427433;
    public static final int app_ratingbar_style = 2131427434;

    /**
     * 2131427435 through 2131427441 are skipped before this group.
     */
    public static final int banner_subtitle_textstyle = 2131427442;
    public static final int banner_title_textstyle = 2131427443;
    public static final int category_subtitle_textstyle = 2131427444;
    public static final int category_title_textstyle = 2131427445;
    public static final int common_button_textview_light_dark_textstyle = 2131427446;
    public static final int common_des_textview_textstyle = 2131427447;
    public static final int common_dialog_negitive_btn_style = 2131427448;
    public static final int common_dialog_positive_btn_style = 2131427449;

    /**
     * Stands between two gaps: 2131427450 before it and 2131427452 through 2131427457 after it are
     * not declared in this class.
     */
    public static final int editinput_speech_text_style = 2131427451;

    public static final int full_screen_blur_popup_anim_style = 2131427458;
    public static final int game_connected_device_name_textview_style = 2131427459;

    /**
     * Continues without a break from the two entries above up to loading_more_textstyle at
     * 2131427467, then skips 2131427468 before pop_bottombar_style.
     */
    public static final int gesture_pad_assistant_tips_textstyle = 2131427460;
    public static final int gesture_pad_tips_textstyle = 2131427461;
    public static final int gesturepad_v2_textviewbutton_textstyle = 2131427462;
    public static final int history_ratingbar_style = 2131427463;
    public static final int load_result_btn_retry_textstyle = 2131427464;
    public static final int load_result_btn_white_textstyle = 2131427465;
    public static final int load_result_reason_textstyle = 2131427466;
    public static final int loading_more_textstyle = 2131427467;
    public static final int pop_bottombar_style = 2131427469;
    public static final int pop_device_list_style = 2131427470;

    public static final int poster_window_media_name_textstyle = 2131427471;
    public static final int rc_titlebar_textstyle = 2131427472;
    public static final int remote_input_popup_anim_style = 2131427473;
    public static final int search_gridwidget_title_textstyle = 2131427474;
    public static final int search_input_textstyle = 2131427475;

    /**
     * 2131427476 is skipped before this group, which runs unbroken to 2131427480 and on through
     * 2131427484.
     */
    public static final int setting_content_textstyle = 2131427477;
    public static final int setting_group_textstyle = 2131427478;
    public static final int setting_title_textstyle = 2131427479;
    public static final int setting_version_textstyle = 2131427480;

    public static final int speech_search_style = 2131427481;
    public static final int titlebar_textstyle = 2131427482;
    public static final int v2_common_des_textview_textstyle = 2131427483;
    public static final int v2_deviceview_name_textview_textstyle = 2131427484;

    /**
     * The last and largest value, after a jump past 2131427485 through 2131427493; a constant
     * added below it needs a larger value to keep the ascending order.
     */
    public static final int video_ratingbar_style = 2131427494;
}
