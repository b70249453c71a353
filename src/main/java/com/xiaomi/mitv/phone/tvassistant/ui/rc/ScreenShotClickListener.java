/*
 * Opens the screenshot list when the owner already has a screenshot path, then closes the owner's
 * popup if it is up.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotListActivity;

class ScreenShotClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	ScreenShotClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onClick(View v) {
		Log.i("TouchpadMiBoxUIV2","contentView on Click Listener");

		// With a null screenshotPath the click does nothing, and the popup is left as it is.
		if(owner.screenshotPath!=null){
			Intent cIntent = new Intent(owner.activity4, ScreenShotListActivity.class);
			owner.activity4.startActivity(cIntent);
			// popupWindow is checked for null before isShowing is called on it.
			if (owner.popupWindow != null	&& owner.popupWindow.isShowing() == true) {
				owner.popupWindow.dismiss();
			}
		}
	}
}
