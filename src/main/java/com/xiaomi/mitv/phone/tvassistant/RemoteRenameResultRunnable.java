/*
 * Acts on the remote rename reply. Only the text "modify name success", ignoring case, counts as
 * success; it renames the device locally, reports a manual rename statistic with the connected
 * alias and calls applyDarkStatusBar. Either way, a long toast shows the outcome.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.statistic.DeviceAction;
import com.xiaomi.mitv.phone.tvassistant.statistic.ManagementType;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class RemoteRenameResultRunnable implements Runnable {
    final RemoteRenameCallback parent;
    final String result;

    RemoteRenameResultRunnable(RemoteRenameCallback parent, String result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        String text;
        // Any other reply, including null, takes the failure branch, because equalsIgnoreCase
        // called on the constant returns false for null.
        if ("modify name success".equalsIgnoreCase(result)) {
            text = "设备远程改名成功";
            parent.parent.activity.getDeviceManager().rename(parent.mac, parent.name);
            StatisticManager.getInstance().reportDeviceAction(DeviceAction.RENAME,
                    ManagementType.MANUAL, parent.parent.activity.getConnectedAlias());
            parent.parent.activity.applyDarkStatusBar();
        } else {
            text = "设备远程改名失败，请稍后重试";
        }

        Toast.makeText(parent.parent.activity.getApplicationContext(),
                text, Toast.LENGTH_LONG).show();
    }
}
