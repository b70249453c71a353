/*
 * Click listener that records a GamePad click for statistics and then starts GamePadActivity from
 * the owner's activity.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.GamePadActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class GamePadClickListener implements View.OnClickListener {
    final TouchpadMiBoxUIV2 owner;

	@Override
	public void onClick(View arg0) {
	    // Reporting comes first, so the click is counted even if starting the activity then fails.
	    StatisticManager.getInstance(owner.activity4).reportClick("GamePad",
	            "RC2");
		Intent appIntent = new Intent(owner.activity4,
		        GamePadActivity.class);
        owner.activity4.startActivity(appIntent);
	}

	GamePadClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}
}
