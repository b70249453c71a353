/*
 * Treats a click on the attached view as a back press, so the soft AP screen's normal back
 * handling runs.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class SoftApBackClickListener implements View.OnClickListener {
    final SoftAPSettingActivity activity;

    SoftApBackClickListener(SoftAPSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
