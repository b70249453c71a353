/*
 * Handles picks from the device list. For a LAN device it enables Quasanix and then either marks
 * the device online or wakes it over the LAN first. For a cloud device it saves the device and
 * marks it online. For a remote device it disables Quasanix, records the device in
 * MilinkActivity's static state and shows it in the title bar. Adding a device starts a scan
 * screen, and the title opens device management.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Intent;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.device.DeviceItem;
import com.xiaomi.mitv.phone.tvassistant.ui.device.DevicePickListener;

class DeviceSelectionListener implements DevicePickListener {
    final CheckConnectingMilinkActivity activity;
    /**
     * Sent as the "quick" extra on the scan intent.
     */
    final boolean quick;

    DeviceSelectionListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity, boolean flag) {
        super();
        activity = checkconnectingmilinkactivity;
        quick = flag;
    }

    @Override
    public void onAddDevice() {
        Intent intent = new Intent("mitvassistant.intent.action.SCAN_DEVICE");
        intent.putExtra("quick", quick);
        activity.startActivity(intent);
    }

    @Override
    public void onDeviceSelected(DeviceItem devicebean) {
        // The static connection state is reset before any check, so even a null selection leaves
        // it cleared.
        MilinkActivity.isConnectedNow = false;
        MilinkActivity.connectedDevice = null;
        MilinkActivity.lastConnectedMac = "";

        if (devicebean == null || devicebean.getDevice() == null) {
            return;
        } else {
            // The checks run in else-if order, so a device marked LAN takes this branch even if it
            // is also cloud or remote.
            if (devicebean.isLanDevice() == true) {
                activity.setQuasanixEnabled(true);
                // A nonzero protocolVersion marks the device online at once. Otherwise a nonzero
                // slot triggers a wake. If both are zero, only Quasanix is enabled.
                if (devicebean.getDevice().protocolVersion != 0) {
                    activity.setDeviceOnline(devicebean.getDevice().address, true);
                } else if (devicebean.getDevice().slot != 0) {
                    // Device is asleep: wake it over the LAN first
                    ParcelDeviceData parceldevicedata = devicebean.getDevice();
                    // The WolStatusCallback moves the title bar through the wake states and marks
                    // this device online two seconds after a reported success.
                    activity.wolManager.sendWakeOnLan(parceldevicedata.address, parceldevicedata.signature, true, parceldevicedata.status, new WolStatusCallback(this, parceldevicedata));
                }
            } else if (devicebean.isCloudDevice() == true) {
                activity.setQuasanixEnabled(true);
                ParcelDeviceData parceldevicedata1 = devicebean.getDevice();
                // The uuid, alias and location are saved in RemoteDeviceStore before the device is
                // marked online.
                RemoteDeviceStore.getInstance(activity).saveDevice(parceldevicedata1.uuid, parceldevicedata1.alias, parceldevicedata1.location);
                activity.setDeviceOnline(parceldevicedata1.address, true);
            } else if (devicebean.isRemoteDevice() == true) {
                String s;
                Log.i("CheckConnectingMilinkActivity", (new StringBuilder()).append("remotable device selected: ").append(devicebean.getDevice().deviceId).toString());
                // Remote devices bypass Quasanix. The static state records this device as connected,
                // and the title bar shows its deviceId in remote mode.
                activity.setQuasanixEnabled(false);
                MilinkActivity.isConnectedNow = true;
                MilinkActivity.connectedDevice = devicebean.getDevice();
                s = MilinkActivity.connectedDevice.deviceId;
                // The listener receives the deviceId, which was just read from the stored static
                // device.
                if (activity.remoteDeviceListener != null) {
                    activity.remoteDeviceListener.onRemoteDeviceSelected(s);
                }
                if (activity.titleBar != null) {
                    activity.titleBar.setDeviceName(devicebean.getDevice().deviceId);
                    activity.titleBar.setRemoteMode(true);
                    activity.titleBar.setState(4);
                    activity.titleBar.update();
                }
                // Called last, after the static state and the title bar are both set.
                CheckConnectingMilinkActivity.onRemotableSelected(activity);
            }
        }
    }

    @Override
    public void onTitleClick() {
        Intent intent = new Intent("mitvassistant.intent.action.DEVICEMANAGEMENT");
        activity.launchActivity(intent);
    }
}
