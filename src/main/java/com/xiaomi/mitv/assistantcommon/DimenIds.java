package com.xiaomi.mitv.assistantcommon;

/**
 * 包含公用的尺寸 id
 */
public final class DimenIds {
    public static final int app_detail_screenpageview_indicator_interval = R.dimen.app_detail_screenpageview_indicator_interval;
    public static final int app_detail_screenshot_height_v2 = R.dimen.app_detail_screenshot_height_v2;
    public static final int app_detail_screenshot_width_v2 = R.dimen.app_detail_screenshot_width_v2;
    public static final int app_listitem_first_icon_topmargin = R.dimen.app_listitem_first_icon_topmargin;
    public static final int app_listitem_icon_margin = R.dimen.app_listitem_icon_margin;
    public static final int common_floatingbar_height = R.dimen.common_floatingbar_height;
    public static final int margin_30 = R.dimen.margin_30;
    public static final int margin_45 = R.dimen.margin_45;
}
