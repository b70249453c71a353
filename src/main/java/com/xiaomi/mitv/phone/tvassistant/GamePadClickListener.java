/*
 * Reports a click statistic, then opens the game pad screen from the settings activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class GamePadClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    GamePadClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The statistic is reported before startActivity, so it is recorded even if the launch
        // itself fails.
        StatisticManager.getInstance(activity.getBaseContext()).reportClick("GamePad", "Setting");
        Intent i = new Intent(activity, GamePadActivity.class);
        activity.startActivity(i);
    }
}
