/*
 * Starts SettingsActivity from the selection activity with an explicit intent on tap; no extras
 * are added, so the settings screen receives no device data.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    OpenSettingsClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent openSettingIntent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(openSettingIntent);
    }
}
