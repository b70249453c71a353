/*
 * Binds a list of DeviceItem entries to rows of the device list, reusing an ItemViewHolder through
 * each row's view tag. Each row shows a name, the alias in the SSID field, a TV or box icon, a
 * coloured network label and a status line. Their texts depend on whether the item is on the
 * current network, comes from elsewhere, or is remote. Every bind hides the switch group and gives
 * the switch view a new SwitchClickListener for the item now shown.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.mitv.assistantcommon.ColorResourceIds;
import com.xiaomi.mitv.assistantcommon.DrawableRes;
import com.xiaomi.mitv.assistantcommon.LayoutIds;

import java.util.ArrayList;
import java.util.List;

class DeviceListAdapter extends BaseAdapter {
	final NoConnectedDevicePopup popup;
	private List<DeviceItem> devices = new ArrayList<DeviceItem>();

	public DeviceListAdapter(NoConnectedDevicePopup popup, List<DeviceItem> devices) {

		this.popup = popup;
		// The list is stored as given, so the adapter shows whatever that list holds when rows are
		// drawn.
		this.devices = devices;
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
		// All rows report id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ItemViewHolder itemViewHolder = null;
		// A new row inflates the item layout and gets a new holder. A recycled row reuses the
		// holder kept in its tag.
		if (view == null) {
			view = LayoutInflater.from(popup.context).inflate(
					LayoutIds.listview_item_binder_selection, null);
			itemViewHolder = new ItemViewHolder(popup, view);
		} else {
			itemViewHolder = (ItemViewHolder) view.getTag();
		}
		view.setTag(itemViewHolder);

		DeviceItem item = (DeviceItem) getItem(position);
		String deviceid = item.device.deviceId;
		String pin = item.device.pin;
		String name;
		
		// A pin with non-blank text is used as the name. A null, empty or all-space pin falls back
		// to the device id.
		if (pin == null || pin.trim().equals("")) {
			name = deviceid;
		} else {
			name = pin;
		}
		itemViewHolder.getNameView().setText(name);
		itemViewHolder.getSsidView().setText(item.device.alias);
		// A port of 600 or more picks the TV icon and anything lower the box icon. For example,
		// 601 gets the TV icon and 203 the box icon.
		boolean isTV = item.device.port >= 600 ? true : false;
		int iconId = isTV ? DrawableRes.devices_icon_tv_small
				: DrawableRes.devices_icon_box_small;
		itemViewHolder.getIconView().setImageResource(iconId);
		// Items on the current network use the orange highlight colour; all others use
		// global_text_9.
		int networkColor = item.currentNetwork ? popup.context.getResources()
				.getColor(ColorResourceIds.global_highlight_orange)
				: popup.context.getResources().getColor(
						ColorResourceIds.global_text_9);
		// The label reads current network or nearby network, followed by online in brackets when
		// protocolVersion is non-zero and offline when it is 0. A remote item replaces the whole
		// label with remote network.
		String networkstateText = item.currentNetwork ? "当前网络" : "身边网络";
		networkstateText += "["
				+ (item.device.protocolVersion != 0 ? "在线 " : "离线") + "]";
		networkstateText = item.isRemote() ? "远程网络" : networkstateText;
		itemViewHolder.getNetworkView().setText(networkstateText);
		itemViewHolder.getNetworkView().setTextColor(networkColor);
		// Current-network items show device online, or device offline with a tap-to-power-on hint,
		// by protocolVersion. Other items say the device is from another network, and remote items
		// override both.
		String deviceStateText = item.currentNetwork ? (item.device.protocolVersion != 0 ? "设备在线"
				: "设备离线，点击开机")
				: "设备来自其它网络";
		deviceStateText = item.isRemote() ? "远程设备在线" : deviceStateText;
		itemViewHolder.getStatusView().setText(deviceStateText);
		// A recycled row may still show the group revealed for an earlier item.
		itemViewHolder.getSwitchGroup().setVisibility(View.INVISIBLE);

		// The listener is replaced on every bind, so a recycled switch view acts on the item it
		// shows now rather than an earlier one.
		itemViewHolder.getSwitchView().setOnClickListener(
				new SwitchClickListener(this, item));
		return view;
	}
}
