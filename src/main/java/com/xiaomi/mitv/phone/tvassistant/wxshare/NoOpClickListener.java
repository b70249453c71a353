/*
 * Click handler that does nothing; setting it makes a view clickable, so that view consumes its
 * own taps.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final ScreenShotShareBar bar;

	NoOpClickListener(ScreenShotShareBar mgr) {
		bar = mgr;
	}

	@Override
	public void onClick(View v) {
		
	}
}
