/*
 * Completes the switch-WiFi dialog opened by DeviceItemClickListener2. If the user confirms with a
 * non-null item, it saves the clicked device's uuid, alias and location through WifiInfoManager
 * and marks the item's address online. With or without an item, it then finishes the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.WifiInfoManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnDeviceActionListenerV4;

class SwitchWifiConfirmCallback implements OnDeviceActionListenerV4 {

    final DeviceItemClickListener2 parent;
    final ParcelDeviceData clickedDevice;

    SwitchWifiConfirmCallback(DeviceItemClickListener2 deviceItemClickListener2, ParcelDeviceData parcelDeviceData) {
        this.parent = deviceItemClickListener2;
        this.clickedDevice = parcelDeviceData;
    }

    @Override
    public void onDeviceAction(int actionType, DeviceItem adapterData) {
    }

    @Override
    public void onDeviceActionWithText(int actionType, DeviceItem adapterData, String text) {
        if (adapterData != null) {
            ParcelDeviceData parcelData = adapterData.getParcelData();
            String deviceId = parcelData.secret;
            String bssid = parcelData.uuid;
            // The saved WiFi details come from the device captured when the dialog opened. The
            // address marked online comes from the item passed back.
            WifiInfoManager.getInstance(this.parent.activity).saveWifiInfo(this.clickedDevice.uuid, this.clickedDevice.alias, this.clickedDevice.location);
            this.parent.activity.setDeviceOnline(parcelData.address, true);
        }
        this.parent.activity.finish();
    }
}
