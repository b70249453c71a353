/*
 * Scroll checker whose isAtTop call asks the current search task to load its next page and always
 * reports false.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.widget.ListView;

import com.evlerio.phone.remotecontroller.widget.ListScrollChecker;

class LoadMoreListener implements ListScrollChecker{
	final SearchPageActivity activity;
	
	LoadMoreListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean isAtTop(ListView listView) {
		activity.searchTask.loadNextPage();
		return false;
	}
}
