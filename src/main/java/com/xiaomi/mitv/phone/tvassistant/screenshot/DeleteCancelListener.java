/*
 * Cancel handler for the list activity's delete bar that closes the bar and drops the activity's
 * reference to it.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteCancelListener implements OnClickListener{
	ScreenShotListActivity activity;
	
	DeleteCancelListener(ScreenShotListActivity listactivity) {
		this.activity = listactivity;
	}
	@Override
	public void onClick(View v) {
		Log.i("ScreenShotListActivity", "delCancelBtnClick");
		activity.mDeleteBar.dismiss();
		// Cleared only after dismiss, because dismiss is reached through this field.
		activity.mDeleteBar = null;
	}
	
}
