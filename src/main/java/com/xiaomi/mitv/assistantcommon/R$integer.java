/*
 * Holds ten named static final int constants, sorted by name with strictly rising values; its
 * private constructor prevents instantiation.
 */
package com.xiaomi.mitv.assistantcommon;

public final class R$integer {
    /**
     * After 2131361792 and 2131361793, values skip to 2131361802, then rise by one per entry.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361802;
    public static final int bottom_sheet_slide_duration = 2131361803;
    public static final int cancel_button_image_alpha = 2131361804;
    public static final int config_tooltipAnimTime = 2131361805;
    public static final int design_snackbar_text_max_lines = 2131361806;
    public static final int hide_password_duration = 2131361807;
    public static final int show_password_duration = 2131361808;
    public static final int status_bar_notification_info_maxnum = 2131361809;

    private R$integer() {
    }
}
