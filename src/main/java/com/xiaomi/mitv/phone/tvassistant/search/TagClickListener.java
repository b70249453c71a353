/*
 * Uses the clicked view's tag, which must be a String, as the new search keyword.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class TagClickListener implements View.OnClickListener{
	final SearchPageActivity activity;
	
	TagClickListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	String key = (String)v.getTag();
    	activity.setKeyword(key);
	}
}
