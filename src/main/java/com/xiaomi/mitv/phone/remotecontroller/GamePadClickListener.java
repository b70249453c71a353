/*
 * Click listener for GamePadMilinkActivity whose onClick does nothing; it only holds the activity.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.View;

class GamePadClickListener implements View.OnClickListener {
	final GamePadMilinkActivity activity;

	GamePadClickListener(GamePadMilinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
	}
}
