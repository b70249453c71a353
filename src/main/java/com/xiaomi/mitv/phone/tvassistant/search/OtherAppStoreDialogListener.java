/*
 * Sends every button click of a dialog to the activity's handleDialogClick and ignores which
 * button was pressed, so all buttons share one handler.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.DialogInterface;

// Forwards a dialog button click to the activity.
class OtherAppStoreDialogListener implements DialogInterface.OnClickListener {
	final OtherAppStoreActivity activity;
	
	OtherAppStoreDialogListener(OtherAppStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	activity.handleDialogClick();
	}
}
