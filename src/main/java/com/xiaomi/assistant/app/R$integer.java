/*
 * Holds int constants that each name one integer resource, so code refers to a resource by field
 * name rather than by its stored value.
 */
package com.xiaomi.assistant.app;

public final class R$integer
{
  /**
   * These are compile-time constants, so Java copies their values into any class that reads them.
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

  /**
   * The private constructor stops anyone from creating an instance.
   */
  private R$integer() {}
}
