/*
 * On a click, asks the owning FavorHistoryActivity to load the next hot-watch batch; this is the
 * same action as FavorRetryClickListener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class HistoryRetryClickListener implements View.OnClickListener {
	final FavorHistoryActivity activity;
	
	HistoryRetryClickListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadNextHotWatch();
	}
};
