/*
 * Handles the rename dialog of the V4 management screen. A new name equal to the old one, ignoring
 * case, only shows a toast. Otherwise the port value picks the path: below 0x01000118 the device
 * is renamed locally at once, while higher values rename through RemoteAccessHolder or over local
 * HTTP, and those replies return through RemoteRenameCallback or RenameResultCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.DeviceAction;
import com.xiaomi.mitv.phone.tvassistant.statistic.ManagementType;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnDeviceActionListenerV4;

class RenameDialogCallback implements OnDeviceActionListenerV4 {


    final DeviceManagementActivityV4 activity;
    final String oldName;
    final int port;
    /**
     * Chooses, for port values of 0x01000118 and above, between the remote path and the local HTTP
     * request.
     */
    final boolean remote;

    RenameDialogCallback(DeviceManagementActivityV4 activity, String oldName, int port, boolean remote) {
        this.activity = activity;
        this.oldName = oldName;
        this.port = port;
        this.remote = remote;
    }

    public void onDeviceAction(int action, DeviceItem data) {
        activity.notifyDataClients();
    }

    public void onDeviceActionWithText(int action, DeviceItem data, String text) {
        Log.i("DeviceManagementActivity", "new Name: " + text);
        if (data != null && text != null) {
            ParcelDeviceData device = data.parcelData;
            // This same-name return also skips notifyDataClients.
            if (text.equalsIgnoreCase(oldName)) {
                activity.handler7.post(new SameNameToastRunnable(this));
                return;
            }
            String mac = device.secret;
            // For example, port 0x01000117 takes the immediate local rename, and port 0x01000118
            // takes the network branch.
            if (port < 0x01000118) {
                activity.getDeviceManager().rename(mac, text);
                StatisticManager.getInstance().reportDeviceAction(DeviceAction.RENAME,
                        ManagementType.MANUAL, activity.getConnectedAlias());
                activity.applyDarkStatusBar();
            } else {
                if (remote) {
                    RemoteAccessHolder.getInstance().changeName(activity,
                            RcSettings.getDeviceKey(data.getParcelData()), text, new RemoteRenameCallback(this,
                                    mac, text));
                    // The remote path returns before notifyDataClients; the local and HTTP paths
                    // both reach it, the HTTP one before its reply arrives.
                    return;
                } else {
                    // try local http
                    DeviceManagementActivityV4.sendHttpRequestAsync(data.getParcelData().address, text,
                            new RenameResultCallback(this, mac, text));
                }
            }
        }
        activity.notifyDataClients();
    }
}
