/*
 * Groups the int ids of animation resources as public static final fields, looked up by name from
 * other code. Most fields get their value where they are declared and so are compile-time
 * constants; refresh_rotate and rotate are blank finals whose values are filled in by the static
 * initializer at the end of the class.
 */
package com.xiaomi.mitv.assistantcommon;

public final class AnimResourceIds {
    public static final int activity_alpha_enter = 2130968576;
    public static final int activity_none_enter = 2130968577;
    public static final int activity_none_exit = 2130968578;
    public static final int activity_zoom_enter = 2130968583;
    public static final int activity_zoom_exit = 2130968584;
    public static final int activity_zoom_in = 2130968585;
    public static final int full_screen_blur_popup_enter = 2130968591;
    public static final int full_screen_blur_popup_exit = 2130968592;
    public static final int passport_dialog_enter = 2130968593;
    public static final int passport_dialog_exit = 2130968594;
    public static final int popup_bottombar_in = 2130968595;
    public static final int popup_bottombar_out = 2130968596;
    public static final int popup_device_list_in = 2130968597;
    public static final int popup_device_list_out = 2130968598;
    public static final int popup_down_in = 2130968599;
    public static final int popup_down_out = 2130968600;
    public static final int popup_loading_rotate = 2130968601;
    public static final int refresh_rotate;
    public static final int remote_input_popup_down_in = 2130968603;
    public static final int remote_input_popup_down_out = 2130968604;
    public static final int reverse_back = 2130968605;
    public static final int reverse_go = 2130968606;
    public static final int rotate;

    static {
        // These two get their values here and not at declaration, so they are not compile-time
        // constants. Callers read them at run time, after the class initializes, instead of having
        // them inlined. They also cannot be used as case labels in a switch.
        refresh_rotate = 2130968602;
        rotate = 2130968607;
    }
}
