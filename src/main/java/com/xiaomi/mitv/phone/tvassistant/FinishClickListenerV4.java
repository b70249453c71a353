/*
 * Closes the V4 device management activity through finish when the bound view is tapped.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class FinishClickListenerV4 implements View.OnClickListener {

    final DeviceManagementActivityV4 activity;

    FinishClickListenerV4(DeviceManagementActivityV4 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
