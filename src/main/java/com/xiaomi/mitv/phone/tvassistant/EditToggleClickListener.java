/*
 * Flips the activity's shared loading flag and sets the label text to match. DeviceAdapter and
 * DeviceItemClickListener2 read that flag as edit mode. The grid's adapter is then asked to redraw
 * so that every cell switches layout.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.TextView;

class EditToggleClickListener implements View.OnClickListener {
    final TextView label;
    final DeviceManagementActivityV4 activity;

    EditToggleClickListener(DeviceManagementActivityV4 deviceManagementActivityV4, TextView textView) {
        this.activity = deviceManagementActivityV4;
        this.label = textView;
    }

    @Override
    public void onClick(View v) {
        boolean editing;
        DeviceManagementActivityV4 deviceManagementActivityV4 = this.activity;
        if (this.activity.loading) {
            editing = false;
        } else {
            editing = true;
        }
        deviceManagementActivityV4.loading = editing;
        if (this.activity.loading) {
            this.label.setText("取消");
        } else {
            this.label.setText("编辑");
        }
        // The cast expects the grid to hold a DeviceAdapter. A null adapter simply skips the
        // redraw.
        DeviceAdapter adapter = (DeviceAdapter) this.activity.deviceGridView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
