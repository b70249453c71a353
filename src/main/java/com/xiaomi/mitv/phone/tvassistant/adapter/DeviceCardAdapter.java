/*
 * Turns a list of device entries into DeviceItemView rows for an AdapterView, reusing recycled
 * rows through a holder kept as the view's tag. Entries are either cards built by
 * createDeviceItem, which picks a subclass from the uid, or AddDeviceItem placeholders. getView
 * reads each entry's title, card type and ParcelDeviceData to set the shown name, the optional
 * SSID and the row's state flags. The showSsid flag is fixed at construction and goes both to each
 * new row view and to the per-row SSID step.
 */
package com.xiaomi.mitv.phone.tvassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.ui.DeviceItemView;

import java.util.ArrayList;
import java.util.List;

public class DeviceCardAdapter extends BaseAdapter {

    private boolean showSsid;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so changes
     * the caller makes to that list show up in getCount and getItem.
     */
    private List<BaseDeviceItem> items = new ArrayList<BaseDeviceItem>();
    private Context context;

    public DeviceCardAdapter(List<BaseDeviceItem> items, Context context, boolean showSsid) {
        this.items = items;
        this.context = context;
        this.showSsid = showSsid;
    }

    public DeviceCardAdapter(List<BaseDeviceItem> items, Context context) {
    	// Delegates with showSsid false, so rows from this constructor never receive an SSID.
    	this(items, context, false);
    }

    private class CardViewHolder {
        private DeviceItemView itemView;

        public CardViewHolder(DeviceItemView itemView) {
            this.itemView = itemView;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceItemView itemView = null;
        CardViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so a new view and holder are built;
        // otherwise the recycled view is cast back, which needs every recycled row to be a
        // DeviceItemView from this adapter.
        if (convertView == null) {
            itemView = new DeviceItemView(context, showSsid);
            viewHolder = new CardViewHolder(itemView);
        } else {
            itemView = (DeviceItemView) convertView;
            viewHolder = (CardViewHolder) convertView.getTag();
        }
        // Setting the tag on every call keeps the holder attached to both new and recycled views.
        itemView.setTag(viewHolder);

        BaseDeviceItem item = (BaseDeviceItem) getItem(position);
        // The title is the default name, but a card whose device data has a non-empty binderAlias
        // shows that instead: title "Living room" with alias "TV" shows "TV", while a null or ""
        // alias keeps "Living room".
        String deviceName = item.getTitle();
        if (item instanceof DeviceCardItem) {
        	DeviceCardItem deviceCardItem = (DeviceCardItem)item;
        	itemView.setDeviceType(deviceCardItem.type);
        	int onlineState = deviceCardItem.deviceData.online;
        	int isLocal = deviceCardItem.deviceData.isLocal;
        	if (deviceCardItem.deviceData.binderAlias != null && !deviceCardItem.deviceData.binderAlias.equals("")) {
        		deviceName = deviceCardItem.deviceData.binderAlias;
        	}
        	// The SSID is pushed to the row only when the adapter was built with showSsid true.
        	if(showSsid)
        		itemView.setSSID(deviceCardItem.deviceData.ssid);
        }
        itemView.setDeviceName(deviceName);
        itemView.setAdapterData(item);

        /**
         * 更新选中状态
         */
        if (item instanceof DeviceCardItem) {
        	DeviceCardItem deviceCardItem = (DeviceCardItem)item;
        	// Connected is derived from the device data's online code, where any non-zero value
        	// counts as true; the second flag instead comes from the entry's own online field set
        	// through setOnline, so the two can differ.
        	boolean connected = deviceCardItem.deviceData.online == 0 ? false: true;
            itemView.updateState(false, deviceCardItem.isOnline(), connected);
        }
        // Add entries pass true as the first flag and false for both state flags; an entry of
        // neither type gets no updateState call.
        if (item instanceof AddDeviceItem) {
            itemView.updateState(true, false, false);
        }
        return itemView;
    }

    /**
     * Base row entry holding the display title, plus an actionable flag that AddDeviceItem
     * switches on.
     */
    public static abstract class BaseDeviceItem {
        private String title;

        public BaseDeviceItem(String title) {
            this.title = title;
        }

        /**
         * 设备标题
         *
         * @return 设备标题
         */
        public String getTitle() {
            return title;
        }

        private boolean actionable = false;

        public void setActionable(boolean actionable) {
            this.actionable = actionable;
        }
    }

    public static class AddDeviceItem extends BaseDeviceItem {
        public AddDeviceItem() {
            super("添加新设备");
            setActionable(true);
        }
    }

    public static class DefaultDeviceItem extends DeviceCardItem {
        public DefaultDeviceItem(ParcelDeviceData deviceData, String title) {
            super(deviceData, title);
            setType(0);
        }
    }

    public static class Type6DeviceItem extends DeviceCardItem {

        public Type6DeviceItem(ParcelDeviceData deviceData, String title) {
            super(deviceData, title);
            setType(1);
        }
    }

    /**
     * Card entry wrapping the ParcelDeviceData that getView reads; type starts at 1, but both
     * concrete subclasses overwrite it in their constructors, and online is kept apart from
     * deviceData.online.
     */
    public static abstract class DeviceCardItem extends BaseDeviceItem {
    	private ParcelDeviceData deviceData;

        private boolean selected = false;
        private boolean online = false;
        private int type = 1;

        public DeviceCardItem(ParcelDeviceData deviceData, String title) {
            super(title);
        	this.deviceData = deviceData;
        }

        public void setType(int value) {
            this.type = value;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        
        public ParcelDeviceData getDeviceData() {
        	return deviceData;
        }
    }

    /**
     * Picks the card class from the uid prefix: a uid such as "6a01" yields a Type6DeviceItem with
     * type 1, while "3b02" or a null uid yields a DefaultDeviceItem with type 0.
     */
    public static DeviceCardItem createDeviceItem(String uid, ParcelDeviceData deviceData, String title) {
        if (uid != null && uid.startsWith("6")) {
            return new Type6DeviceItem(deviceData, title);
        }

        return new DefaultDeviceItem(deviceData, title);
    }
}
