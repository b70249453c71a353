/*
 * On click, records a "CheckNewVersion" event through the settings activity's config and then
 * calls the activity's onConnectChanged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class CheckVersionClickListener implements View.OnClickListener {

    final SettingActivityV2 activity;

    CheckVersionClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settingsConfig.recordEvent("CheckNewVersion");
        activity.onConnectChanged();
    }
}
