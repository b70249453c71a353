/*
 * On click, records a "Share" event and asks the settings activity to show its share dialog.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    ShareClickListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settingsConfig.recordEvent("Share");
        activity.showShareDialog();
    }
}
