/*
 * Gives the package's styles and themes int ids written as hex literals, none read from R.style.
 * The 63 values fill every number from 0x7f0b000b to 0x7f0b0049 exactly once, with no gap and no
 * repeat, though the fields are not declared in that order. They are style ids for calls that take
 * a style or theme. Given to a call that expects a layout, string or view id, they find a
 * different resource or none.
 */
package com.xiaomi.passport;

public final class StyleRes {
    /**
     * Declaration order means nothing to lookups: Passport_HyperLinkStyle is 0x7f0b0015, and the
     * next field, Passport_HyperLinkButtonStyle, is 0x7f0b0014.
     */
    public static final int Passport_HyperLinkStyle = 0x7f0b0015;
    public static final int Passport_HyperLinkButtonStyle = 0x7f0b0014;
    public static final int Passport_BlankWarnTitleText = 0x7f0b000f;
    public static final int Passport_WarnTitleText = 0x7f0b003b;
    public static final int Passport_EditTextStyle = 0x7f0b0013;
    public static final int Passport_TextPrimaryWelcome = 0x7f0b0032;
    public static final int Passport_LoginNormalNoticeAppearance = 0x7f0b0018;
    public static final int Passport_AlertDialog = 0x7f0b000c;
    public static final int Passport_ButtonLogin = 0x7f0b0010;
    public static final int Passport_ButtonNormal = 0x7f0b0011;
    public static final int Passport_ButtonNotice = 0x7f0b0012;
    public static final int Passport_Animation = 0x7f0b000d;
    public static final int Passport_Animation_Dialog = 0x7f0b000e;
    public static final int Passport_TextPrimary = 0x7f0b0031;
    public static final int Passport_LoginInfoNoticeAppearance = 0x7f0b0017;

    public static final int Passport_Theme_Main = 0x7f0b003a;

    /**
     * Passport, at 0x7f0b000b, holds the lowest value in the class; Passport_Theme and
     * Passport_Theme_Light follow at 0x7f0b0034 and 0x7f0b0035.
     */
    public static final int Passport = 0x7f0b000b;
    public static final int Passport_Theme = 0x7f0b0034;
    public static final int Passport_Theme_Light = 0x7f0b0035;

    /**
     * The four Passport_Theme_Light_Dialog entries take 0x7f0b0036 to 0x7f0b0039, and
     * Passport_Theme_Main above sits right after them at 0x7f0b003a.
     */
    public static final int Passport_Theme_Light_Dialog = 0x7f0b0036;
    public static final int Passport_Theme_Light_Dialog_Alert = 0x7f0b0037;
    public static final int Passport_Theme_Light_Dialog_FixedSize = 0x7f0b0038;
    public static final int Passport_Theme_Light_Dialog_NoTitle = 0x7f0b0039;
    /**
     * Passport_Widget through Passport_Widget_ProgressBar hold 0x7f0b003c to 0x7f0b0049, rising by
     * one in the order declared.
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
    /**
     * Passport_TextAppearance is 0x7f0b0019. Its two AlertDialogListItem entries, declared last,
     * fill 0x7f0b001a and 0x7f0b001b, before DialogTitle's 0x7f0b001c.
     */
    public static final int Passport_TextAppearance = 0x7f0b0019;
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
    public static final int Passport_TextAppearance_AlertDialogListItem = 0x7f0b001a;
    public static final int Passport_TextAppearance_AlertDialogListItem_SingleChoice = 0x7f0b001b;
    /**
     * Passport_TextSecondPrimary (0x7f0b0033) follows Passport_TextPrimary (0x7f0b0031) and
     * Passport_TextPrimaryWelcome (0x7f0b0032) in value.
     */
    public static final int Passport_TextSecondPrimary = 0x7f0b0033;
    /**
     * Passport_LoginErrorNoticeAppearance, declared last, is 0x7f0b0016, just below
     * Passport_LoginInfoNoticeAppearance (0x7f0b0017) and Passport_LoginNormalNoticeAppearance
     * (0x7f0b0018).
     */
    public static final int Passport_LoginErrorNoticeAppearance = 0x7f0b0016;
}
