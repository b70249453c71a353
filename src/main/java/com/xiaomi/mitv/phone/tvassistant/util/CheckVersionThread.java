/*
 * Background check started by UpgradeManager.checkNewVersion. It fetches the newest app version
 * from the server and, when asked, the connected TV's pending upgrade, and stores both on the
 * owning manager. It then posts PostCheckTask to the UI thread, where the popup decision and
 * dialog happen. The manager's serverAppInfo and serverDeviceInfo are written here without locking
 * and read later on the UI thread.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

class CheckVersionThread extends Thread {
    final UpgradeManager owner;
    final boolean checkDevice;
    final UpgradeCallback callback;

    CheckVersionThread(UpgradeManager owner, boolean checkDevice, UpgradeCallback callback) {
        this.owner = owner;
        this.checkDevice = checkDevice;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d(UpgradeManager.TAG, "checkNewVersion thread");
        // localAppInfo is null when the package lookup failed in the UpgradeManager constructor;
        // serverAppInfo then keeps whatever value it already had.
        if (owner.localAppInfo != null) {
            // The "JOIN_TEST" preference decides whether beta builds may be returned.
            boolean allowBeta = StorageUtil.getAppPreferences(owner.activity).getBoolean(
                    "JOIN_TEST", false);
            Log.i(UpgradeManager.TAG, "isAllowBeta " + allowBeta);
            com.fenrerex.assistant.video.model.UpgradeVersion v = FavorRequests.fetchAppVersion(
                    owner.activity.getBaseContext(), owner.localAppInfo.versionCode,
                    allowBeta);
            // If fetchAppVersion gives null, the record is still created with versionCode 0, which
            // does not exceed a positive installed versionCode, so no app upgrade is offered.
            owner.serverAppInfo = new VersionInfo(owner, 2, v);
        }

        // The cast requires the manager's activity to be a MilinkActivity; any other Activity
        // throws ClassCastException here, ending the thread before PostCheckTask is posted.
        ParcelDeviceData connectedDevice = ((MilinkActivity) owner.activity)
                .getConnectedDeviceData();
        Log.d(UpgradeManager.TAG, "checkNewVersion " + connectedDevice);
        if (connectedDevice != null && connectedDevice.ip != null && checkDevice) {
            // For example, platformId 601 gives type 1 and 599 gives type 0.
            int type = 0;
            if (connectedDevice.platformId >= 600) {
                type = 1;
            }

            // Asks the TV up to two times, one second apart, and gets null when both tries fail.
            com.fenrerex.assistant.video.model.UpgradeVersion deviceVersion = owner.fetchUpgradeInfo(
                    connectedDevice.ip, 2);
            if (deviceVersion != null) {
                owner.serverDeviceInfo = new VersionInfo(owner, type, deviceVersion);
                owner.serverDeviceInfo.updateFromDevice(connectedDevice);
            } else {
                // Clearing the field keeps a TV result from an earlier check out of this popup.
                owner.serverDeviceInfo = null;
            }
        }

        owner.activity.runOnUiThread(new PostCheckTask(this));

    }

}
