/*
 * Puts the clicked suggestion into the search keyword through setKeyword; the adapter must hold
 * strings, since each item is cast to String.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;
import android.widget.AdapterView;

class SuggestItemClickListener implements AdapterView.OnItemClickListener{
	final SearchPageActivity activity;
	
	SuggestItemClickListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String key = (String)parent.getItemAtPosition(position);
    	activity.setKeyword(key);
    	
	}
}
