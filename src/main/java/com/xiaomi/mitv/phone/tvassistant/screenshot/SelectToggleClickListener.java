/*
 * Flips the activity's selectMode and changes the tapped TextView's label to match, then refreshes
 * the list.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class SelectToggleClickListener implements
		android.view.View.OnClickListener {

	final ScreenShotListActivity activity;

	SelectToggleClickListener(ScreenShotListActivity screenshotlistactivity) {
		super();
		activity = screenshotlistactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.selectMode) {
			activity.selectMode = false;
			((TextView) view).setText(R.string.screen_shot_select);
		} else {
			activity.selectMode = true;
			((TextView) view).setText(R.string.screen_shot_unselect);
		}
		// The refresh makes getView read selectMode again for each row it binds, which shows or
		// hides overlays and checkboxes.
		activity.refreshListView();
	}
}
