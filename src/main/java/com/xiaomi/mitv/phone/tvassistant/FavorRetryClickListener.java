/*
 * On a click, asks the owning FavorHistoryActivity to load the next hot-watch batch;
 * HistoryRetryClickListener takes the same action.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FavorRetryClickListener implements View.OnClickListener {
	final FavorHistoryActivity activity;
	
	FavorRetryClickListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadNextHotWatch();
	}
};
