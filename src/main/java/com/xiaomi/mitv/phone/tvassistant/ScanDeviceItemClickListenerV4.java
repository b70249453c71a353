/*
 * Handles a tap on a discovered device. It reports an ADD statistic tagged as a manual or quick
 * addition, registers the device's binder id with the device manager and closes the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.statistic.DeviceAction;
import com.xiaomi.mitv.phone.tvassistant.statistic.ManagementType;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class ScanDeviceItemClickListenerV4 implements AdapterView.OnItemClickListener {

  final ScanningDeviceActivityV4 activity;

  ScanDeviceItemClickListenerV4(ScanningDeviceActivityV4 activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> myAdapterView, View view, int myItemInt,
      long myLong) {

    // The cast relies on the adapter returning ParcelDeviceData items, as ScanDeviceAdapter does.
    ParcelDeviceData deviceData = (ParcelDeviceData) myAdapterView.getAdapter().getItem(myItemInt);
    String binderId = activity.getBinderId(deviceData);
    // Stays MANUAL unless the launching intent carries a "quick" extra set to true.
    ManagementType devType = ManagementType.MANUAL;
    Intent intent = activity.getIntent();
    if (intent != null && intent.hasExtra("quick") &&
        intent.getBooleanExtra("quick", false)) {
      devType = ManagementType.QUICK;
    }
    Log.i("ScanningDeviceActivity", "onItemClick, add binder: " + binderId +
        " MANAGEMENT TYPE: " + devType);
    // The statistic is reported before the binder is added.
    StatisticManager.getAppVersion().reportDeviceAction(
        DeviceAction.ADD, devType, activity.getConnectedAlias());
    activity.getDeviceManager().addBinder(binderId);
    activity.finish();
  }
}
