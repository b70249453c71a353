/*
 * Opens the search screen through an implicit intent action; FLAG_ACTIVITY_SINGLE_TOP reuses a
 * search activity already at the top of the stack instead of starting another.
 */
package com.xiaomi.assistant.app.ui;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final AppListActivity activity;
	
	SearchClickListener(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
				"com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);

	}
}
