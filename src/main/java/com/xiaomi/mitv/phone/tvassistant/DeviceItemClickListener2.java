/*
 * Handles taps on device grid cells while the activity's loading flag is off. A cell with no
 * device data opens the device scan screen. Otherwise it runs the same connected test as
 * DeviceAdapter and then picks one action. It opens the remote-control screen for the connected
 * device, or marks a protocolVersion 1 device online and closes the activity. Capability 1 and
 * offline-WiFi items get no action. The remaining items get a switch-WiFi prompt answered by
 * SwitchWifiConfirmCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceItemClickListener2 implements AdapterView.OnItemClickListener {

    final DeviceManagementActivityV4 activity;

    DeviceItemClickListener2(DeviceManagementActivityV4 deviceManagementActivityV4) {
        this.activity = deviceManagementActivityV4;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored while the loading flag is set, that is, while EditToggleClickListener
        // has the grid in its edit layout.
        if (!this.activity.loading) {
            DeviceItem adapterData = (DeviceItem) adapterView.getItemAtPosition(position);
            ParcelDeviceData parcelData = adapterData.getParcelData();
            if (parcelData == null) {
                Intent intent = new Intent(this.activity, ScanningDeviceActivityV4.class);
                this.activity.launchActivity(intent);
                return;
            }
            boolean isAddOld;
            boolean isBox;
            String connectedDeviceKey;
            ParcelDeviceData device = this.activity.getConnectedDevice();
            if (parcelData.capability == 1) {
                isAddOld = true;
            } else {
                isAddOld = false;
            }
            if (parcelData.protocolVersion == 1) {
                isBox = true;
            } else {
                isBox = false;
            }
            if (device == null) {
                connectedDeviceKey = "";
            } else {
                connectedDeviceKey = device.secret;
            }
            String currentDeviceKey = parcelData.secret;
            boolean connected = false;
            // An item counts as connected only with capability 1, protocolVersion 1 and a secret
            // equal to the connected one. A null connected secret never matches.
            if (connectedDeviceKey != null) {
                if (isAddOld && isBox && connectedDeviceKey.equals(currentDeviceKey)) {
                    connected = true;
                }
            }
            Log.i("DeviceManagementActivity", "parcelData.platformID:  ssid " + parcelData.alias + " bssid " + parcelData.uuid + " wifikeyset " + parcelData.location);
            if (!this.activity.loading) {
                Log.e("DeviceManagementActivity", "online wifi: " + adapterData.onlineWifi);
                Intent intent;
                if (connected) {
                    // The remote-control screen receives the device secret under "mac" and false
                    // under "ir".
                    intent = new Intent(this.activity, MiboxRCActivity.class);
                    intent.putExtra("mac", parcelData.secret);
                    intent.putExtra("ir", false);
                    this.activity.launchActivity(intent);
                } else if (isBox) {
                    this.activity.setDeviceOnline(parcelData.address, true);
                    this.activity.finish();
                } else if (isAddOld || !adapterData.onlineWifi) {
                } else {
                    String pin = parcelData.pin;
                    if (pin == null || pin.trim().equals("")) {
                        String deviceId = parcelData.deviceId;
                    }
                    this.activity.manageWidget.setConfirmTextViewText("切换并连接");
                    // The dialog subtitle shows the device's alias. The callback keeps parcelData
                    // so that it can save that device's WiFi details if the user confirms.
                    this.activity.manageWidget.showSubtitleConfirmDialog(100, R.layout.confirm_switch_wifi, 0, R.id.confirm_switchwifi_subtitle_textview, parcelData.alias, adapterData, new SwitchWifiConfirmCallback(this, parcelData));
                }
            }
        }
    }
}
