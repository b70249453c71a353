/*
 * Resets the results panel, then marks results as showing and makes the title bar visible, the
 * opposite state to SearchCancelListener.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class SearchHistoryResetListener implements View.OnClickListener {
	
	final SearchPageActivity activity;

	SearchHistoryResetListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultsView.resetPanel();
		activity.showingResults = true;
		activity.titleBar.setVisibility(View.VISIBLE);
	}
}
