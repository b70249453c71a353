/*
 * Handles a tap on a scan result. If the tapped item is a RemoteDeviceEntry, its binder id is
 * added to the device manager.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.device.DeviceListItem;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

class ScanDeviceItemClickListener implements AdapterView.OnItemClickListener {

  final ScanningDeviceActivity activity;

  ScanDeviceItemClickListener(ScanningDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position,
      long id) {

    DeviceListItem item = (DeviceListItem) parent.getAdapter().getItem(position);
    // Other DeviceListItem types add nothing, but the activity still closes.
    if (item instanceof RemoteDeviceEntry) {
      ParcelDeviceData deviceData = ((RemoteDeviceEntry) item).getDeviceData();
      String binderId = activity.getBinderId(deviceData);
      Log.e("ScanningDeviceActivity", "onItemClick, add binder: " + binderId);
      activity.getDeviceManager().addBinder(binderId);
    }
    activity.finish();
  }
}
