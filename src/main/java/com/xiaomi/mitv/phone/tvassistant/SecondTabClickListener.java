/*
 * Marks the clicked view selected and the other tab unselected. It then clears the list view and
 * shows the overviews at list index 1; the size check skips the reload when fewer than two lists
 * are cached.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class SecondTabClickListener implements View.OnClickListener {
	final TextView tab;
	final AppCategoryListActivity activity;

	SecondTabClickListener(AppCategoryListActivity activity, TextView tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(true);
		tab.setSelected(false);
		if (activity.appLists != null && activity.appLists.size() > 1) {
			Log.i("Nan", "List SIze " + activity.appLists.size());
			activity.listView.clearData();
			activity.onAppOverviewsLoaded((List) activity.appLists
					.get(1));
		}
	}
}
