/*
 * On each click, builds a new explicit Intent for SettingsActivity and opens it through the owning
 * activity's launchActivity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

	final FavorHistoryActivity activity;
	
	SettingsClickListener(FavorHistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.launchActivity(intent);
	}
};
