/*
 * Receives the result of the edit action. When a new name is given, it renames the device by its
 * secret field and refreshes the data clients. Both paths, with text or without, end by calling
 * notifyCtrlClients.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnDeviceActionListener;

class EditResultCallback implements OnDeviceActionListener {

    final EditClickListener editClick;

    EditResultCallback(EditClickListener editClick) {
        this.editClick = editClick;
    }

    public void onDeviceAction(int action, DeviceEntry adapterData) {
        editClick.adapter.activity.notifyCtrlClients();
    }

    public void onDeviceActionWithText(int action, DeviceEntry adapterData, String text) {
        Log.e("DeviceManagementActivity", "Edit adapterData: " + adapterData);
        // The entry and the new text must both be non-null for a rename; otherwise only the
        // control clients are refreshed.
        if (adapterData != null && text != null) {
            ParcelDeviceData device = adapterData.deviceData;
            Log.e("DeviceManagementActivity", "new Name: " + text);
            String mac = (device).secret;
            editClick.adapter.activity.getDeviceManager().rename(mac, text);
            editClick.adapter.activity.notifyDataClients();
        }
        editClick.adapter.activity.notifyCtrlClients();
    }
}
