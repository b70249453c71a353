/*
 * Starts the search activity through its custom intent action with FLAG_ACTIVITY_SINGLE_TOP. If
 * that activity is already at the top of the task, it is reused instead of a second copy being
 * stacked on it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final AppCategoryListActivity activity;

	SearchClickListener(AppCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
