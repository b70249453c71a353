/*
 * Marks the favorites tab selected and the history tab unselected, then calls refreshTabs so the
 * screen follows the new selection.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FavorTabClickListener implements View.OnClickListener {

	final FavorHistoryActivity activity;
	
	FavorTabClickListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.favorTab.setSelected(true);
        activity.historyTab.setSelected(false);
        activity.refreshTabs();
	}
};
