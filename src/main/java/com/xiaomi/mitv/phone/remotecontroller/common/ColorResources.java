package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Aliases for colour resources of this package's generated R class.
 */
public final class ColorResources {
	public final static int black_60_percent = R.color.black_60_percent;
	public final static int black_80_percent = R.color.black_80_percent;
	public final static int divider_color_black = R.color.divider_color_black;
	public final static int gesture_pad_thumb_color = R.color.gesture_pad_thumb_color;
	public final static int global_text_3 = R.color.global_text_3;
	public final static int grid_line = R.color.grid_line;
	public final static int main_frame_light = R.color.main_frame_light;
	public final static int page_background = R.color.page_background;
	public final static int poster_bg1 = R.color.poster_bg1;
	public final static int poster_bg2 = R.color.poster_bg2;
	public final static int poster_bg3 = R.color.poster_bg3;
	public final static int poster_bg4 = R.color.poster_bg4;
	public final static int poster_bg5 = R.color.poster_bg5;
	public final static int poster_bg6 = R.color.poster_bg6;
	public final static int transparent = R.color.transparent;
	public final static int v5_number_picker_text_bg = R.color.v5_number_picker_text_bg;
	public final static int v5_number_picker_text_fg = R.color.v5_number_picker_text_fg;
	public final static int v5_number_picker_text_label = R.color.v5_number_picker_text_label;
	public final static int white = R.color.white;
	public final static int white_50_percent = R.color.white_50_percent;
	public final static int white_80_percent = R.color.white_80_percent;
}
