/*
 * Redraws the device grid when a string status arrives. The string itself is not read, and the
 * redraw happens only if the grid's adapter is a DeviceAdapter.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.ListAdapter;

import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

class DeviceStatusListener implements StringCallback {
    final DeviceManagementActivityV4 activity;

    DeviceStatusListener(DeviceManagementActivityV4 deviceManagementActivityV4) {
        this.activity = deviceManagementActivityV4;
    }

    @Override
    public void onString(String value) {
        ListAdapter adapter = this.activity.deviceGridView.getAdapter();
        if (adapter instanceof DeviceAdapter) {
            ((DeviceAdapter) adapter).notifyDataSetChanged();
        }
    }
}
