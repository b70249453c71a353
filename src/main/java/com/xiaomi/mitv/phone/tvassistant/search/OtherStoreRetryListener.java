/*
 * Retry button handler for the store page: with a network available it reloads the page for the
 * activity's appName; otherwise it only logs the failure.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.util.Log;
import android.view.View;

class OtherStoreRetryListener implements View.OnClickListener{
	final OtherAppStoreActivity activity;
	
	OtherStoreRetryListener(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isNetworkAvailable()) {
    		activity.loadPage(activity.appName);
    	} else {
    		Log.i("OtherAppStoreActivity", "No active network, retry failed!");
    	}
	}
}
