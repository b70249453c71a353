/*
 * Marks the history tab selected and the favorites tab unselected, then calls refreshTabs so the
 * screen follows the new selection.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class HistoryTabClickListener implements View.OnClickListener {

	final FavorHistoryActivity activity;
	
	HistoryTabClickListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.historyTab.setSelected(true);
        activity.favorTab.setSelected(false);
        activity.refreshTabs();
	}
};
