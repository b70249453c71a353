/*
 * Shows device list entries as DeviceItemView rows and builds remote entries from a code. A remote
 * entry's row gets its device type, its binder alias when set, an optional SSID, and a state built
 * from its online value and ready flag. The add-device entry gets a fixed state. The list passed
 * in is stored as given, so the caller's later changes to it are what getCount and getItem see.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.ui.DeviceItemView;

import java.util.ArrayList;
import java.util.List;

public class RemoteDeviceAdapter extends BaseAdapter {

    private List<DeviceListEntry> items = new ArrayList<DeviceListEntry>();
    private Context context;
    /**
     * Fixed for the adapter's life. It is passed to each new DeviceItemView and checked before the
     * SSID is set.
     */
    private boolean ssidVisible = false;

    public RemoteDeviceAdapter(List<DeviceListEntry> entries, Context context) {
        this(entries, context, false);
    }

    public RemoteDeviceAdapter(List<DeviceListEntry> entries, Context context, boolean visible) {
        this.items = entries;
        this.context = context;
        this.ssidVisible = visible;
    }

    /**
     * Picks the subclass by the code's first character: "6123" gives a ModernDeviceEntry (type 1),
     * while "5123", "" or null give a LegacyDeviceEntry (type 0). The null check runs first, so a
     * null code does not throw.
     */
    public static RemoteDeviceEntry create(String code, ParcelDeviceData data, String name) {
        if (code != null && code.startsWith("6")) {
            return new ModernDeviceEntry(data, name);
        } else {
            return new LegacyDeviceEntry(data, name);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceItemView itemView = null;
        RemoteDeviceViewHolder holder;
        // A new view is built with this adapter's ssidVisible; recycled views are cast and reused,
        // keeping their holder from the tag.
        if (view == null) {
            itemView = new DeviceItemView(context, ssidVisible);
            holder = new RemoteDeviceViewHolder(this, itemView);
        } else {
            itemView = (DeviceItemView) view;
            holder = (RemoteDeviceViewHolder) view.getTag();
        }
        itemView.setTag(holder);

        DeviceListEntry entry = (DeviceListEntry) getItem(i);
        // The entry's name is the default label. A remote entry with a non-null, non-empty alias
        // shows the alias instead.
        String text = entry.getName();
        if(entry instanceof RemoteDeviceEntry) {
            itemView.setDeviceType(((RemoteDeviceEntry)entry).type);
            if(((RemoteDeviceEntry) entry).deviceData.online != 0) {
            }
            if (((RemoteDeviceEntry) entry).deviceData.wol != 0) {
            }
            if(((RemoteDeviceEntry) entry).deviceData.binderAlias != null && !((RemoteDeviceEntry) entry).deviceData.binderAlias.equals("")) {
                text = ((RemoteDeviceEntry) entry).deviceData.binderAlias;
            }
            // Skipped when ssidVisible is false.
            if (ssidVisible) itemView.setSSID(((RemoteDeviceEntry) entry).deviceData.ssid);
        }
        itemView.setDeviceName(text);
        itemView.setAdapterData(entry);

        // The third updateState flag is true whenever the device is online. The add-device
        // row always gets (true, false, false). Other entry kinds leave the view's previous state
        // in place.
        if((entry instanceof RemoteDeviceEntry)) {
            // Any nonzero online value counts as online, and the second flag is the entry's ready
            // flag. For an entry with online 1 that is not ready, the call is updateState(false,
            // false, true).
            boolean offline = ((RemoteDeviceEntry) entry).deviceData.online != 0;
            itemView.updateState(false, ((RemoteDeviceEntry) entry).isReady(), offline);
        } else if((entry instanceof AddDeviceItem)) {
            itemView.updateState(true, false, false);
        }
        return itemView;
    }
}
