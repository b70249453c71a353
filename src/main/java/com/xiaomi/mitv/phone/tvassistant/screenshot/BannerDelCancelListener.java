/*
 * Click handler for a cancel button that closes the banner activity's picture menu.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class BannerDelCancelListener implements OnClickListener{
	ScreenShotBannerActivity activity;
	
	BannerDelCancelListener(ScreenShotBannerActivity banner) {
		this.activity = banner;
	}
	@Override
	public void onClick(View v) {
		Log.i("ScreenShotBannerActivity", "delCancelBtnClick");
		activity.pictureMenu.dismiss();
		// Dismiss is called through this field, so it has to run before the field is cleared.
		activity.pictureMenu = null;
	}
	
}
