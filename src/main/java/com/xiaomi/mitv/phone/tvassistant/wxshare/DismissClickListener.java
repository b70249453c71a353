/*
 * Click handler that dismisses the share bar it was built with, whichever view was clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ScreenShotShareBar bar;

	DismissClickListener(ScreenShotShareBar mgr) {
		bar = mgr;
	}

	@Override
	public void onClick(View v) {
		bar.dismiss();
	}
}
