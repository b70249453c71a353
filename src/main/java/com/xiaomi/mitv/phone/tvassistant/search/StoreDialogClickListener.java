/*
 * Any button of the dialog, whatever its which value, cancels the activity's current download.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.DialogInterface;

class StoreDialogClickListener implements DialogInterface.OnClickListener{
	final OtherAppStoreActivity activity;
	
	StoreDialogClickListener(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelDownload();
	}
}
