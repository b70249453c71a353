package com.fenrerex.assistant.tools;

/**
 * Drawable ids of the tool grid and of the tools' secondary pages. The grid hands an item's icon
 * id to its click listener, so each id also names its tool.
 */
public final class IconRes {
    public static final int icon_xunlei = R.drawable.icon_xunlei;
    public static final int icon_clean = R.drawable.icon_clean;
    public static final int icon_internettest = R.drawable.icon_internettest;
    public static final int icon_localapp = R.drawable.icon_localapp;
    public static final int icon_localvideo = R.drawable.icon_localvideo;
    public static final int icon_screenshot = R.drawable.icon_screenshot;
    public static final int icon_account = R.drawable.icon_account;
    public static final int icon_wifihot = R.drawable.icon_wifihot;
    public static final int icon_mirror = R.drawable.icon_mirror;
    public static final int chest_secondary_pages_icon_accelerate = R.drawable.chest_secondary_pages_icon_accelerate;
    public static final int chest_secondary_pages_icon_tset = R.drawable.chest_secondary_pages_icon_tset;
    public static final int chest_secondary_pages_icon_mirroring = R.drawable.chest_secondary_pages_icon_mirroring;
}
