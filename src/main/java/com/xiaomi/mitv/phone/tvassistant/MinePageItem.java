/*
 * Plain data for one cell on the mine page: its icon resource, label, click listener and whether
 * its hint dot is shown.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

public class MinePageItem {
	  final MineActivity activity;
	  public View.OnClickListener clickListener;
	  public int iconRes;
	  public boolean showHint;
	  public String text;

	  public MinePageItem(MineActivity activity, int icon, String text, View.OnClickListener clickListener, boolean showHint) {
	    this.activity = activity;
	    this.iconRes = icon;
	    this.text = text;
	    this.clickListener = clickListener;
	    this.showHint = showHint;
	  }
	}
