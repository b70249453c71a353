/*
 * Acts on the answer to the delete dialog opened by DeleteItemClickListener. When the confirmed
 * item has device data with a non-null secret, it resets the connection if that device is the
 * connected one. It then removes the device from the device manager by that key and reports a
 * manual delete statistic. For any non-null item the activity's status bar is re-applied.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.statistic.DeviceAction;
import com.xiaomi.mitv.phone.tvassistant.statistic.ManagementType;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnDeviceActionListenerV4;

class DeleteConfirmCallback implements OnDeviceActionListenerV4 {
    final DeleteItemClickListener parent;

    DeleteConfirmCallback(DeleteItemClickListener deleteItemClickListener) {
        this.parent = deleteItemClickListener;
    }

    /**
     * Plain actions are ignored; only the text variant below acts on the confirmation.
     */
    @Override
    public void onDeviceAction(int actionType, DeviceItem adapterData) {
    }

    @Override
    public void onDeviceActionWithText(int actionType, DeviceItem adapterData, String text) {
        if (adapterData != null) {
            ParcelDeviceData parcelData = adapterData.getParcelData();
            String mac = parcelData != null ? parcelData.secret : null;
            // Items without device data, such as the add-device cell, or without a secret are
            // skipped because removeDevice is keyed by the secret. The status bar call below still
            // runs for them.
            if (!(parcelData == null || mac == null)) {
                // If the device being removed is the connected one, Quasanix is reset before the
                // device is removed from the manager.
                String connectedMac = this.parent.adapter.activity.getConnectedMac();
                Log.i("DeviceManagementActivity", "remove mac : " + mac + " connected mac: " + connectedMac);
                // A null connected key means nothing is connected, so no reset happens.
                if (connectedMac != null && connectedMac.equals(mac)) {
                    this.parent.adapter.activity.resetQuasanix();
                }
                this.parent.adapter.activity.getDeviceManager().removeDevice(mac);
                // The statistic carries the connected alias read after any reset, not the alias of
                // the removed device.
                StatisticManager.getAppVersion().reportDeviceAction(DeviceAction.DELETE, ManagementType.MANUAL, this.parent.adapter.activity.getConnectedAlias());
            }
            this.parent.adapter.activity.applyDarkStatusBar();
        }
    }
}
