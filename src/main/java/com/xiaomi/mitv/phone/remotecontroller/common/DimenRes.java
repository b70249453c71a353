package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Aliases for the dimension resources of PagerTitle, from this package's generated R class.
 */
public final class DimenRes {
	public final static int indicator_height = R.dimen.indicator_height;
	public final static int indicator_width = R.dimen.indicator_width;
	public final static int tab_padding_bottom = R.dimen.tab_padding_bottom;
	public final static int tab_text_size = R.dimen.tab_text_size;
	public final static int title_bar_height = R.dimen.title_bar_height;
}
