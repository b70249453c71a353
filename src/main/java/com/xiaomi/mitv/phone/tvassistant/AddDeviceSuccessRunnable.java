/*
 * Runs on the activity's handler after a manual IP search finds a device. It reports SUCC to the
 * statistics manager and shows a toast with the found device's id.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class AddDeviceSuccessRunnable implements Runnable {
  final AddDeviceCallback parent;
  final ParcelDeviceData device;

  AddDeviceSuccessRunnable(AddDeviceCallback parent, ParcelDeviceData device) {
    this.parent = parent;
    this.device = device;
  }

  @Override
  public void run() {
    StatisticManager.getInstance(parent.parent.activity.getApplicationContext())
        .reportIpInput(ResultCode.SUCC, null);
    Toast.makeText(parent.parent.activity, "设备添加成功： " + device.deviceId, Toast.LENGTH_SHORT).show();
  }
}
