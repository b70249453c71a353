/*
 * Retry button handler: when the activity reports a usable network it reruns the current search
 * page through searchTask.retry; otherwise it only logs.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.util.Log;
import android.view.View;

class NetworkRetryListener implements View.OnClickListener{
	final SearchPageActivity activity;
	
	NetworkRetryListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isNetworkAvailable()) {
    		activity.searchTask.retry();
    	} else {
    		Log.i("SearchPageActivity", "No active network, retry failed!");
    	}
	}
}
