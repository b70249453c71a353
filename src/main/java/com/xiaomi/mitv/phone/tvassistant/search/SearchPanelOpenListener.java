/*
 * Sets results mode and shows the title bar before opening the results panel, so the flag is
 * already true when the panel opens.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class SearchPanelOpenListener implements View.OnClickListener {
	
	final SearchPageActivity activity;

	SearchPanelOpenListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showingResults = true;
		activity.titleBar.setVisibility(View.VISIBLE);
		activity.resultsView.openPanel();
	}
}
