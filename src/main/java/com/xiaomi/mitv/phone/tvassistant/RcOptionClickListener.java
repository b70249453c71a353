/*
 * On click, records an "RCOption" event and opens SettingsActivity with an explicit intent started
 * from the settings activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class RcOptionClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    RcOptionClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settingsConfig.recordEvent("RCOption");
        Intent i = new Intent(activity, SettingsActivity.class);
        activity.startActivity(i);
    }
}
