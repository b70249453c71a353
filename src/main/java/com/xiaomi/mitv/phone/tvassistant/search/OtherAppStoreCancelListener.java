package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.DialogInterface;

// Listens to the cancel of a dialog; does nothing.
class OtherAppStoreCancelListener implements DialogInterface.OnCancelListener {
	final OtherAppStoreActivity mActivity;
	
	OtherAppStoreCancelListener(OtherAppStoreActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * Canceling needs no action; the activity reference is unused.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
