package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Aliases for the colour resources of PagerTitle, from this package's generated R class.
 */
public final class BackgroundIds {
	public final static int indicator_color = R.color.indicator_color;
	public final static int tab_text_normal = R.color.tab_text_normal;
	public final static int tab_text_selected = R.color.tab_text_selected;
}
