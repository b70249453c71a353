/*
 * Starts ScanningDeviceActivity from the selection activity with an explicit intent when the bound
 * view is tapped, and leaves the selection screen open beneath it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class OpenScanClickListener implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    OpenScanClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent scanDeviceIntent = new Intent(activity, ScanningDeviceActivity.class);
        activity.startActivity(scanDeviceIntent);
    }
}
