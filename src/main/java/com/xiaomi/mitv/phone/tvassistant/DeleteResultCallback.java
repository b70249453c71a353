/*
 * Receives the result of the delete action started by DeleteClickListener. Only the text variant
 * acts: it removes the device from the device manager by its secret field, then tells the
 * management activity to refresh its data clients.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnDeviceActionListener;

class DeleteResultCallback implements OnDeviceActionListener {

    final DeleteClickListener deleteClick;

    DeleteResultCallback(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onDeviceAction(int action, DeviceEntry adapterData) {
    }

    @Override
    public void onDeviceActionWithText(int action, DeviceEntry adapterData, String text) {
        // A null entry skips both the removal and the refresh. A missing device or secret still
        // refreshes the data clients but removes nothing.
        if (adapterData != null) {
            ParcelDeviceData device = adapterData.deviceData;
            String mac = device != null ? device.secret : null;
            if (device != null) {
                if (mac != null) {
                    Log.i("DeviceManagementActivity", "remove mac : " + mac);
                    deleteClick.adapter.activity.getDeviceManager().remove(mac);
                }
            }
            deleteClick.adapter.activity.notifyDataClients();
        }
    }
}
