/*
 * Receives the device-query result for ScanningDeviceActivity and asks the activity to refresh its
 * data clients.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceListCallback;

import java.util.List;

class ScanQuasanixDeviceListener implements DeviceListCallback {
  final ScanningDeviceActivity activity;

  ScanQuasanixDeviceListener(ScanningDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDevicesQueried(final List<ParcelDeviceData> result) {
    // result must not be null, since its size is read for the log.
    Log.i("ScanningDeviceActivity",
        "onQuasanixDeviceChanged, result size: " + result.size());
    // The list contents are not passed on; the activity refreshes from its own source.
    activity.notifyDataClients();
  }
}
