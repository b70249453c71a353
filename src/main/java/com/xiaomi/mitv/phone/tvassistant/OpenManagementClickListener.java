/*
 * Opens DeviceManagementActivity from the selection activity with an explicit intent; the
 * selection screen does not finish, so it remains beneath.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class OpenManagementClickListener implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    OpenManagementClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, DeviceManagementActivity.class);
        activity.startActivity(intent);
    }
}
