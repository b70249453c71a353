/*
 * Maps array resource names to int identifiers that all have the high half 0x7f03. As in the other
 * holders, the private constructor keeps the class from being instantiated.
 */
package com.xiaomi.mitv.phone.tvassistant;

public final class R$array {

    public static final int app_album = 0x7f030000;

    public static final int app_category = 0x7f030001;

    public static final int assistant_setting_contents = 0x7f030002;

    public static final int assistant_setting_titles = 0x7f030003;

    public static final int game_category = 0x7f030004;

    public static final int rc_pad_modes = 0x7f030008;

    public static final int video_album = 0x7f030009;

    private R$array() {
    }

}
