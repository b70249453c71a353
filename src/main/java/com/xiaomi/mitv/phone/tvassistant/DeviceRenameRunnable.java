/*
 * Reports the result of a device rename, using the key and name held by the RenameResultCallback
 * that created it. On success it renames the device in the local manager, reports a manual rename
 * statistic and re-applies the status bar. In both cases it shows a long toast (duration 1) with a
 * success or failure message.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.statistic.DeviceAction;
import com.xiaomi.mitv.phone.tvassistant.statistic.ManagementType;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class DeviceRenameRunnable implements Runnable {

    final boolean success;
    final RenameResultCallback host;

    DeviceRenameRunnable(RenameResultCallback callback, boolean success) {
        this.host = callback;
        this.success = success;
    }

    @Override
    public void run() {
        String msg;
        if (this.success) {
            msg = "设备本地改名成功";
            // The local rename happens only when success is true, so a failure leaves the stored
            // name unchanged.
            this.host.parent.activity.getDeviceManager().renameDevice(this.host.mac, this.host.name);
            StatisticManager.getAppVersion().reportDeviceAction(DeviceAction.RENAME, ManagementType.MANUAL, this.host.parent.activity.getConnectedAlias());
            this.host.parent.activity.applyDarkStatusBar();
        } else {
            msg = "设备本地改名失败，请稍后重试";
        }
        Toast.makeText(this.host.parent.activity.getApplicationContext(), msg, 1).show();
    }
}
