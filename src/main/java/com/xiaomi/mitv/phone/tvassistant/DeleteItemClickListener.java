/*
 * Opens the delete confirmation dialog for one grid item. The answer goes to a
 * DeleteConfirmCallback, which reaches this item's adapter and activity through this listener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {

    final DeviceItem item;
    final DeviceAdapter adapter;

    DeleteItemClickListener(DeviceAdapter deviceAdapter, DeviceItem deviceItem) {
        this.adapter = deviceAdapter;
        this.item = deviceItem;
    }

    @Override
    public void onClick(View v) {
        Log.i("DeviceManagementActivity", "DeleteImageView onClick");
        // The confirm label is set before the dialog is shown so that the dialog opens with it.
        this.adapter.activity.manageWidget.setConfirmTextViewText("确定");
        this.adapter.activity.manageWidget.showConfirmDialog(100, R.layout.confirm_delete_device, 0, this.item, new DeleteConfirmCallback(this));
    }
}
