/*
 * Adapter for the V42 scanning screen that shows one row per device, with an icon chosen by port
 * and the device id as the name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;

class DeviceListAdapterV42 extends BaseAdapter {
    private List<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();
    final ScanningDeviceActivityV42 activity;

    /**
     * Keeps the caller's list itself, replacing the initial empty list, so later changes to it are
     * seen by getCount and getView; the list must not be null.
     */
    public DeviceListAdapterV42(ScanningDeviceActivityV42 activity, List devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolderV42 vh;
        // A new row is inflated with a fresh holder; a recycled row reuses the holder kept in its
        // tag, so view lookups happen once per row view.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(this.activity.getApplicationContext()).inflate(
                            R.layout.scan_device_listview_item, null);

            vh = new DeviceViewHolderV42(this.activity, convertView);
        } else {
            vh = (DeviceViewHolderV42) convertView.getTag();
        }
        convertView.setTag(vh);

        ParcelDeviceData device = (ParcelDeviceData) getItem(position);

        // devices on port 600 or above are shown with the TV icon
        if (device.port >= 600) {
            // For example port 600 takes this branch, while port 599 gets the box icon below.
            vh.getIconView().setImageResource(R.drawable.devices_icon_tv_small);
        } else {
            vh.getIconView().setImageResource(R.drawable.devices_icon_box_small);
        }

        vh.getNameView().setText(device.deviceId);
        return convertView;
    }
}
