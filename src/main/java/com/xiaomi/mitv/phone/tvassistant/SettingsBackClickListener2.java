/*
 * Treats a click on the attached view as a back press, so the settings activity's normal back
 * handling runs.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class SettingsBackClickListener2 implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsBackClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
