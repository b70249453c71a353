/*
 * Turns DeviceListItem entries into MyDeviceListItemView rows, recycling views with a holder
 * stored as the tag. Each row receives the entry's name, its icon resource and the entry itself.
 * OnlineDeviceListItem entries supply their own online and connected flags, and any other entry is
 * shown as online but not connected.
 */
package com.xiaomi.mitv.phone.tvassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.mitv.phone.tvassistant.ui.MyDeviceListItemView;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private List<DeviceListItem> items = new ArrayList<DeviceListItem>();
	private Context context;

	/**
	 * Keeps the empty list and a null context, so this adapter reports zero rows.
	 */
	public DeviceListAdapter() {
	}

	public DeviceListAdapter(Context context, List<DeviceListItem> items) {
		this.context = context;
		this.items = items;
	}

	private class DeviceViewHolder {
		private MyDeviceListItemView itemView;

		public DeviceViewHolder(MyDeviceListItemView itemView) {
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
		MyDeviceListItemView itemView = null;
		DeviceViewHolder viewHolder = null;
		// No recycled view means a new row and holder; a recycled one is cast back to
		// MyDeviceListItemView and its holder is read from the tag.
		if (convertView == null) {
			itemView = new MyDeviceListItemView(context);
			viewHolder = new DeviceViewHolder(itemView);
		} else {
			itemView = (MyDeviceListItemView) convertView;
			viewHolder = (DeviceViewHolder) convertView.getTag();
		}
		itemView.setTag(viewHolder);

		DeviceListItem item = (DeviceListItem) getItem(position);

		itemView.setDeviceName(item.getDeviceName());
		itemView.setIconResId(item.getIconResId());
		itemView.setAdapterData(item);

		// Only OnlineDeviceListItem carries state; every other entry falls to fixed values, online
		// true and connected false.
		if (item instanceof OnlineDeviceListItem) {
			itemView.setOnline(((OnlineDeviceListItem) item).isOnline());
			itemView.setConnected(((OnlineDeviceListItem) item).isConnected());
		} else {
			itemView.setOnline(true);
			itemView.setConnected(false);
		}

		return itemView;
	}

	public abstract static class OnlineDeviceListItem extends DeviceListItem {

		private boolean online;
		private boolean connected;

		public boolean isConnected() {
			return connected;
		}

		public boolean isOnline() {
			return online;
		}
	}

	public abstract static class DeviceListItem {

		/**
		 * 设备名称
		 */
		private String deviceName;
		/**
		 * 资源图标
		 */
		private int iconResId;

		public String getDeviceName() {
			return deviceName;
		}

		public int getIconResId() {
			return iconResId;
		}
	}
}
