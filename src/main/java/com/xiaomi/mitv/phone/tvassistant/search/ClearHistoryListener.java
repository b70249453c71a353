/*
 * On click, empties the activity's historyKeys collection, hides resultListView with INVISIBLE so
 * it keeps its layout space, then logs completion.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.util.Log;
import android.view.View;

class ClearHistoryListener implements View.OnClickListener{
	final SearchPageActivity activity;
	
	ClearHistoryListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.historyKeys.clear();
		activity.resultListView.setVisibility(View.INVISIBLE);
		Log.i("SearchPageActivity", "Clear search history data complete!");
	}
}
