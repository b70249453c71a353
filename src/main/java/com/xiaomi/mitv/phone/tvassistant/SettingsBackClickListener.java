/*
 * Makes a back button act like the system back key by calling the settings activity's
 * onBackPressed on click.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingActivityV2 activity;

    SettingsBackClickListener(SettingActivityV2 activity) {
        this.activity  = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
