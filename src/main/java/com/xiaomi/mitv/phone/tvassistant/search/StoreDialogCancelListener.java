/*
 * Dialog cancel callback whose onCancel does nothing, so cancelling leaves any running download
 * alone.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.DialogInterface;

class StoreDialogCancelListener implements DialogInterface.OnCancelListener{
	final OtherAppStoreActivity activity;
	
	StoreDialogCancelListener(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
