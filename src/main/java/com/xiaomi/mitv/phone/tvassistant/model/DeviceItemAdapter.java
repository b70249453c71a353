/*
 * Feeds DeviceItem rows to a list and draws each one as a MyDeviceListItemView. Views are
 * recycled, with a holder kept in the view's tag. Items that extend OnlineDeviceItem supply their
 * own online and connected flags; any other item is shown as online and not connected.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.mitv.phone.tvassistant.ui.MyDeviceListItemView;

import java.util.List;

public class DeviceItemAdapter extends BaseAdapter {

    private List<DeviceItem> items;
    private Context context;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyDeviceListItemView itemView = null;
        DeviceViewHolder holder;
        if (view == null) {
            itemView = new MyDeviceListItemView(context);
            holder = new DeviceViewHolder(this, itemView);
        } else {
            itemView = (MyDeviceListItemView) view;
            holder = (DeviceViewHolder) view.getTag();
        }
        // The tag is set on both paths, so a reused view keeps the holder it already carried.
        itemView.setTag(holder);

        DeviceItem item = (DeviceItem) getItem(i);
        itemView.setDeviceName(item.getDeviceName());
        itemView.setIconResId(item.getIconResId());
        itemView.setAdapterData(item);

        if (item instanceof OnlineDeviceItem) {
            itemView.setOnline(((OnlineDeviceItem) item).isOnline());
            itemView.setConnected(((OnlineDeviceItem) item).isConnected());
        } else {
            itemView.setOnline(true);
            itemView.setConnected(false);
        }
        return itemView;
    }
}
