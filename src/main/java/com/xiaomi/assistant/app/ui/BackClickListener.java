/*
 * Closes the app list screen by finishing the activity when the back control is clicked.
 */
package com.xiaomi.assistant.app.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AppListActivity activity;
	
	BackClickListener(AppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
