/*
 * Routes a view click to the activity's onBackPressed, so the view behaves like the back key.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;

class BackPressListener implements View.OnClickListener {
	final SearchPageActivity activity;

	BackPressListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
