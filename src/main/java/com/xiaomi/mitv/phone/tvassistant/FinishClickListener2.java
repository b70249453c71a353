/*
 * Closes the device management activity by calling its finish method when the bound view is
 * tapped.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final DeviceManagementActivity activity;

    FinishClickListener2(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
