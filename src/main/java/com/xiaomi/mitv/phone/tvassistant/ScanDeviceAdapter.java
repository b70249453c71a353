/*
 * Turns the list of discovered devices into rows showing an icon and the device id. Each row's
 * views are reached through a ScanDeviceItemHolder kept in the row's tag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;

class ScanDeviceAdapter extends BaseAdapter {
  final ScanningDeviceActivityV4 activity;
  private List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();

  public ScanDeviceAdapter(ScanningDeviceActivityV4 activity, List data) {
    this.activity = activity;
    // Keeps the caller's list itself, so changes the caller makes to it appear on the next
    // refresh.
    devices = data;
  }

  @Override
  public int getCount() {
    return devices.size();
  }

  @Override
  public Object getItem(int position) {
    return devices.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ScanDeviceItemHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(activity.getApplicationContext())
          .inflate(R.layout.scan_device_listview_item, null);
      holder = new ScanDeviceItemHolder(activity, convertView);
    } else {
      holder = (ScanDeviceItemHolder) convertView.getTag();
    }
    // Re-setting the tag on a recycled row just stores the same holder again.
    convertView.setTag(holder);

    ParcelDeviceData deviceData = (ParcelDeviceData) getItem(position);
    // Port 600 or above gets the TV icon and anything lower gets the box icon; for example, port
    // 6095 shows a TV and port 80 shows a box.
    if (deviceData.port >= 600) {
      holder.getIconView().setImageResource(R.drawable.devices_icon_tv_small);
    } else {
      holder.getIconView().setImageResource(R.drawable.devices_icon_box_small);
    }
    holder.getNameView().setText(deviceData.deviceId);

    return convertView;
  }
}
