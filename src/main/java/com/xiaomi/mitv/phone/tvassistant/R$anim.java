/*
 * Gives each animation resource a name by holding its int identifier in a public static final
 * constant, so other code can refer to an animation by name instead of a raw number. Every value
 * has the high half 0x7f01, and no two values are equal, so each name maps to one distinct
 * identifier. The class keeps no state, and its constants are its only use.
 */
package com.xiaomi.mitv.phone.tvassistant;

/**
 * Final, with a private constructor, so the class can be neither subclassed nor instantiated.
 */
public final class R$anim {

    /**
     * These are compile-time constants, so their values are copied into each class that reads
     * them; a changed value takes effect there only after that class is recompiled.
     */
    public static final int activity_anim_none_v = 0x7f01000e;

    public static final int activity_none_exit = 0x7f010010;
    
    public static final int activity_slide_in_left = 0x7f010011;

    public static final int activity_slide_out_left = 0x7f010012;

    public static final int activity_slide_out_right = 0x7f010013;

    public static final int popup_down_out = 0x7f01002d;

    public static final int remote_input_popup_down_out = 0x7f010031;

    public static final int rotate = 0x7f010032;

    public static final int scaning_device_dot_alpha = 0x7f010033;

    public static final int voice_control_circle_animation = 0x7f010034;

    /**
     * Declaration order does not follow numeric order: this value, 0x7f010000, is the lowest in
     * the class but comes after 0x7f010034. Lookups are by name, so the order has no effect.
     */
    public static final int abc_fade_in = 0x7f010000;

    public static final int abc_fade_out = 0x7f010001;

    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

    public static final int abc_popup_enter = 0x7f010003;

    public static final int abc_popup_exit = 0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

    public static final int abc_slide_in_bottom = 0x7f010006;

    public static final int abc_slide_in_top = 0x7f010007;

    public static final int abc_slide_out_bottom = 0x7f010008;

    public static final int abc_slide_out_top = 0x7f010009;

    public static final int abc_tooltip_enter = 0x7f01000a;

    public static final int abc_tooltip_exit = 0x7f01000b;

    public static final int activity_alpha_enter = 0x7f01000c;

    public static final int activity_anim_none_h = 0x7f01000d;

    public static final int activity_none_enter = 0x7f01000f;

    public static final int activity_zoom_enter = 0x7f010014;

    public static final int activity_zoom_exit = 0x7f010015;

    public static final int activity_zoom_in = 0x7f010016;

    public static final int design_bottom_sheet_slide_in = 0x7f010021;

    public static final int design_bottom_sheet_slide_out = 0x7f010022;

    public static final int design_snackbar_in = 0x7f010023;

    public static final int design_snackbar_out = 0x7f010024;

    public static final int entrance_circle_scale_animation = 0x7f010027;

    public static final int popup_bottombar_in = 0x7f010028;

    public static final int popup_bottombar_out = 0x7f010029;

    public static final int popup_device_list_in = 0x7f01002a;

    public static final int popup_device_list_out = 0x7f01002b;

    public static final int popup_down_in = 0x7f01002c;

    public static final int popup_loading_rotate = 0x7f01002e;

    public static final int refresh_rotate = 0x7f01002f;

    public static final int remote_input_popup_down_in = 0x7f010030;

    /**
     * Private and empty so that no instance is ever created.
     */
    private R$anim() {
    }

}
