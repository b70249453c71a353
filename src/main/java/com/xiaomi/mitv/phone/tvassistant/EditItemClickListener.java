/*
 * Decides whether a tapped device may be renamed. It either opens the activity's rename dialog or
 * posts a refusal toast through handler7.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class EditItemClickListener implements View.OnClickListener {

    final DeviceItem item;
    final DeviceAdapter adapter;

    EditItemClickListener(DeviceAdapter deviceAdapter, DeviceItem deviceItem) {
        this.adapter = deviceAdapter;
        this.item = deviceItem;
    }

    @Override
    public void onClick(View v) {
        // appKey must parse as an integer, or Integer.valueOf throws NumberFormatException. A null
        // parcelData throws NullPointerException here.
        int version = Integer.valueOf(this.item.getParcelData().appKey).intValue();
        boolean isRemote = this.item.remote;
        int isOnline = this.item.getParcelData().protocolVersion;
        Log.i("DeviceManagementActivity", "Edit adapterData: " + this.item.getParcelData().deviceId + " isOnline: " + isOnline + " version: " + version + " isRemote: " + isRemote);
        // Renaming is allowed when the parsed value is below 16777496 or protocolVersion is 1. For
        // example, a value of 16777496 with protocolVersion 0 is refused.
        if (version < 16777496 || isOnline == 1) {
            this.adapter.activity.showRenameDialog(this.item);
        } else {
            this.adapter.activity.handler7.post(new EditDisabledToastRunnable(this));
        }
    }
}
