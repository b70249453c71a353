/*
 * Handles a tap on a device row's delete icon by asking the management activity's manageWidget to
 * show action 100 for this row's entry. The outcome comes back through a DeleteResultCallback that
 * keeps this listener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final DeviceEntry device;

    DeleteClickListener(DeviceListAdapter adapter, DeviceEntry device) {
        this.adapter = adapter;
        this.device = device;
    }

    public void onClick(View v) {
        Log.e("DeviceManagementActivity", "DeleteImageView onClick");
        adapter.activity.manageWidget.showDeviceAction(100, device, new DeleteResultCallback(this));
    }
}
