package com.fenrerex.assistant.tools;

/**
 * String ids of the tool grid and of the tools' secondary pages.
 */
public final class StringRes {
    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;
    public static final int toolitem_title_xunlei = R.string.toolitem_title_xunlei;
    public static final int toolitem_title_clean = R.string.toolitem_title_clean;
    public static final int toolitem_subtitle_clean = R.string.toolitem_subtitle_clean;
    public static final int toolitem_desc_clean = R.string.toolitem_desc_clean;
    public static final int toolitem_btn_clean = R.string.toolitem_btn_clean;
    public static final int toolitem_title_internettest = R.string.toolitem_title_internettest;
    public static final int toolitem_subtitle_internettest = R.string.toolitem_subtitle_internettest;
    public static final int toolitem_btn_internettest = R.string.toolitem_btn_internettest;
    public static final int toolitem_title_localapp = R.string.toolitem_title_localapp;
    public static final int toolitem_subtitle_localapp = R.string.toolitem_subtitle_localapp;
    public static final int toolitem_title_localvideo = R.string.toolitem_title_localvideo;
    public static final int toolitem_subtitle_localvideo = R.string.toolitem_subtitle_localvideo;
    public static final int toolitem_title_screenshot = R.string.toolitem_title_screenshot;
    public static final int toolitem_subtitle_screenshot = R.string.toolitem_subtitle_screenshot;
    public static final int toolitem_title_account = R.string.toolitem_title_account;
    public static final int toolitem_subtitle_account = R.string.toolitem_subtitle_account;
    public static final int toolitem_title_wifihot = R.string.toolitem_title_wifihot;
    public static final int toolitem_subtitle_wifihot = R.string.toolitem_subtitle_wifihot;
    public static final int toolitem_title_mirror = R.string.toolitem_title_mirror;
    public static final int toolitem_subtitle_mirror = R.string.toolitem_subtitle_mirror;
    public static final int toolitem_desc_mirror = R.string.toolitem_desc_mirror;
    public static final int toolitem_btn_mirror = R.string.toolitem_btn_mirror;
}
