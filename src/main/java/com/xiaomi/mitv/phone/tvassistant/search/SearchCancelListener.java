/*
 * Leaves results mode: clears showingResults, hides the title bar, then asks the activity to
 * refresh through showSearchResult.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class SearchCancelListener implements View.OnClickListener{
	final SearchPageActivity activity;
	SearchCancelListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showingResults = false;
		activity.titleBar.setVisibility(View.INVISIBLE);
		activity.showSearchResult();
	}
}
