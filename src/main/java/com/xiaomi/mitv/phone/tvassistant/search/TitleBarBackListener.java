/*
 * Back button on the title bar: clears the search-overlay flag, hides the title bar and returns
 * the page to its search results.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
	final SearchPageActivity activity;
	
	TitleBarBackListener(SearchPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchOverlayShown = false;
		activity.mTitleBar.setVisibility(View.INVISIBLE);
		activity.showSearchResult();
	}
}
