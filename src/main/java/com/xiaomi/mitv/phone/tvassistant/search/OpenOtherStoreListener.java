/*
 * Opens OtherAppStoreActivity for the text in the search box, reporting the click as a statistic
 * first.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class OpenOtherStoreListener implements View.OnClickListener {
	final SearchPageActivity activity;

	OpenOtherStoreListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatisticManager.getInstance(
				activity.getBaseContext()).reportClick(
						"Search3rdAppStore", activity.searchInput.getText().toString());
		Intent intent = new Intent(activity.getBaseContext(), OtherAppStoreActivity.class);
		intent.putExtra("name", activity.searchInput.getText().toString());
		// lastKey and pendingKey hold the store URL and script that SearchResultTask saved from
		// the latest first result page, so they reflect the most recent completed search.
		intent.putExtra("url", activity.lastKey);
		intent.putExtra("script", activity.pendingKey);
		activity.startActivity(intent);
	}
}
