/*
 * Handles a tap on a row's edit icon by asking manageWidget to show action 200 for the row's
 * entry, with an EditResultCallback to receive the outcome.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final DeviceEntry device;

    EditClickListener(DeviceListAdapter adapter, DeviceEntry device) {
        this.adapter = adapter;
        this.device = device;
    }

    public void onClick(View v) {
        adapter.activity.manageWidget.showDeviceAction(200, device, new EditResultCallback(this));
    }
}
