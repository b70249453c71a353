/*
 * Adapts a list of DeviceEntry objects to device management rows. Each row shows a name, the alias
 * and a fixed online icon, and gets new edit and delete listeners bound to its entry. Recycled
 * rows reuse the DeviceViewHolder kept in the view's tag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

class DeviceListAdapter extends BaseAdapter {
    final DeviceManagementActivity activity;
    /**
     * The constructor replaces this empty default with the caller's own list instance, so the
     * adapter reads that list directly.
     */
    private List<DeviceEntry> devices = new ArrayList<DeviceEntry>();

    public DeviceListAdapter(DeviceManagementActivity activity, List<DeviceEntry> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DeviceViewHolder viewHolder = null;
        // A new row inflates the layout and creates a holder; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(
                    R.layout.list_item_device_management, null);
            viewHolder = new DeviceViewHolder(activity, view);
        } else {
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        view.setTag(viewHolder);

        DeviceEntry entry = (DeviceEntry) this.getItem(position);
        String deviceId = (entry.deviceData).deviceId;
        // The pin field supplies the label; when it is null or only whitespace, deviceId is shown
        // instead, so a pin of "  " shows the deviceId.
        String deviceName = (entry.deviceData).pin;
        if (deviceName == null || deviceName.trim().equals("")) {
            deviceName = deviceId;
        }
        viewHolder.getNameView().setText(deviceName);
        viewHolder.getSsidView().setText((entry.deviceData).alias);
        viewHolder.getIcon().setImageResource(R.drawable.device_mibox_online);

        // Listeners are created again on every bind, so a recycled row always acts on its current
        // entry and not the one it showed before.
        viewHolder.getEditButton().setOnClickListener(new EditClickListener(this, entry));
        viewHolder.getDeleteButton().setOnClickListener(new DeleteClickListener(this, entry));
        return view;
    }
}
