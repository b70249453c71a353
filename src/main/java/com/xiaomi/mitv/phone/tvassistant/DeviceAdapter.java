/*
 * Supplies the cells of the device grid in DeviceManagementActivityV4. Each DeviceItem either
 * carries device data or, with null parcelData, stands for the add-device cell. getView reuses a
 * DeviceViewHolder2 stored as the cell's tag. It then sets visibility, name layout, text, icons
 * and colours from the item and from the activity's shared loading flag, which switches the grid
 * between an edit layout and a status layout. In the status layout a device's look depends on
 * whether it matches the connected device's secret and on its capability, protocolVersion and
 * onlineWifi fields. Last, it attaches edit and delete listeners bound to the item.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;

class DeviceAdapter extends BaseAdapter {

    /**
     * The empty list is replaced in the constructor, so the caller's list is the one read. Later
     * changes to it show after notifyDataSetChanged.
     */
    private List<DeviceItem> items = new ArrayList<DeviceItem>();
    final DeviceManagementActivityV4 activity;

    public DeviceAdapter(DeviceManagementActivityV4 deviceManagementActivityV4, List<DeviceItem> items) {
        this.activity = deviceManagementActivityV4;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder2 viewHolder;
        // A new cell is inflated and given a fresh holder. A recycled cell already carries its
        // holder as its tag. setTag below stores the holder for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.my_device_gridview_item_v4, null);
            viewHolder = new DeviceViewHolder2(this.activity, convertView);
        } else {
            viewHolder = (DeviceViewHolder2) convertView.getTag();
        }
        convertView.setTag(viewHolder);
        DeviceItem adapterData = (DeviceItem) getItem(position);
        // A null parcelData marks the add-device cell. Visibility 0 is View.VISIBLE and 4 is
        // View.INVISIBLE, so hidden groups keep their space.
        boolean isAddEntry = adapterData.parcelData == null;
        viewHolder.getAddDeviceGroup().setVisibility(isAddEntry ? 0 : 4);
        viewHolder.getEditDeviceGroup().setVisibility(isAddEntry ? 4 : 0);
        viewHolder.getDeviceGroup().setVisibility(isAddEntry ? 4 : 0);
        // This overrides the edit group visibility set just above, so the loading flag alone
        // decides it. As a result the add-device cell also shows its edit group while loading.
        viewHolder.getEditDeviceGroup().setVisibility(this.activity.loading ? 0 : 4);
        viewHolder.getRemoteStatusGroup().setVisibility(this.activity.loading ? 4 : 0);
        // These listeners only log. Both are replaced at the end of getView by listeners bound to
        // the item on the same views.
        viewHolder.getDeleteImageView().setOnClickListener(new DeleteClickListener2(this));
        viewHolder.getEditImageView().setOnClickListener(new EditClickListener2(this));
        // -2 is WRAP_CONTENT for width and height. Rule 3 (BELOW) places the name under the
        // separator image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(3, R.id.my_device_gridview_item_seperate_imageview);
        layoutParams.topMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.margin_27);
        // While loading, the name is aligned to the parent's left (rule 9) with side margins, and
        // the add-device cell's root is hidden. Otherwise the root is always visible and the name
        // is centred horizontally (rule 14) with no right margin. New params are built on every
        // bind, so rules from the other mode do not carry over to a recycled cell.
        if (this.activity.loading) {
            viewHolder.getView().setVisibility(isAddEntry ? 4 : 0);
            layoutParams.addRule(9);
            layoutParams.leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.margin_40);
            layoutParams.rightMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.margin_125);
        } else {
            viewHolder.getView().setVisibility(0);
            layoutParams.addRule(14);
            layoutParams.rightMargin = 0;
        }
        viewHolder.getDeviceNameView().setLayoutParams(layoutParams);
        if (adapterData.parcelData != null) {
            // The pin field is shown when it has non-blank text; otherwise deviceId is shown. For
            // example, a pin of "  " falls back to deviceId.
            String nameToView = adapterData.parcelData.deviceId;
            if (!(adapterData.parcelData.pin == null || adapterData.parcelData.pin.trim().equals(""))) {
                nameToView = adapterData.parcelData.pin;
            }
            viewHolder.getDeviceNameView().setText(nameToView);
            // A port of 600 or more selects the TV icon set; any lower port selects the box icon
            // set.
            boolean isTvPort = adapterData.parcelData.port >= 600;
            // While loading, every device uses the normal icons and colours regardless of
            // connection state.
            if (this.activity.loading) {
                viewHolder.getDeviceNameView().setTextColor(this.activity.getResources().getColor(R.color.device_name_normal));
                viewHolder.getWifiImageView().setImageResource(R.drawable.devices_icon_wifi_normal_v4);
                viewHolder.getSsidView().setText(adapterData.parcelData.alias);
                viewHolder.getSsidView().setTextColor(this.activity.getResources().getColor(R.color.ssid_normal));
                viewHolder.getDeviceImageView().setImageResource(isTvPort ? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4);
            } else {
                boolean isConnectedOld;
                boolean isAddOld;
                boolean isBox;
                ParcelDeviceData device = this.activity.getConnectedDevice();
                // deviceKey takes the connected device's secret when one exists. That secret may
                // be null, which the check below guards against.
                String deviceKey = "";
                isConnectedOld = false;
                isAddOld = adapterData.parcelData.capability == 1;
                isBox = adapterData.parcelData.protocolVersion == 1;
                if (device != null) {
                    deviceKey = device.secret;
                }
                String currentDeviceKey = adapterData.parcelData.secret;
                if (deviceKey != null) {
                    // An item counts as connected only when capability is 1, protocolVersion is 1
                    // and its secret equals the connected secret.
                    if (isAddOld && isBox && deviceKey.equals(currentDeviceKey)) {
                        isConnectedOld = true;
                    }
                }
                Log.i("DeviceManagementActivity", "parcelData.platformID: " + adapterData.parcelData.port + " name: " + adapterData.parcelData.deviceId + " alias: " + adapterData.parcelData.pin + "connectDeviceId: " + deviceKey + " deviceId: " + currentDeviceKey);
                Log.i("DeviceManagementActivity", "parcelData.platformID:  ssid " + adapterData.parcelData.alias + " bssid " + adapterData.parcelData.uuid + " wifikeyset " + adapterData.parcelData.location + " adapterData.mOnlineWifi:" + adapterData.onlineWifi);
                int deviceImageDrawable;
                int wifiImageDrawable;
                int deviceNameColor;
                int ssidColor;
                // The branches are tested in order: connected, then protocolVersion 1, then
                // capability 1, then onlineWifi. For example, an item with protocolVersion 1 and
                // capability 1 whose secret differs lands in the second branch and gets normal
                // colours, not offline ones. Every branch hides the remote status group.
                if (isConnectedOld) {
                    deviceImageDrawable = isTvPort ? R.drawable.devices_icon_tv_focus_v4 : R.drawable.devices_icon_box_focus_v4;
                    viewHolder.getRemoteStatusGroup().setVisibility(4);
                    ssidColor = R.color.ssid_connected;
                    wifiImageDrawable = R.drawable.devices_icon_wifi_focus_v4;
                    deviceNameColor = R.color.device_name_connected;
                } else if (isBox) {
                    deviceImageDrawable = isTvPort ? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4;
                    viewHolder.getRemoteStatusGroup().setVisibility(4);
                    ssidColor = R.color.ssid_normal;
                    wifiImageDrawable = R.drawable.devices_icon_wifi_normal_v4;
                    deviceNameColor = R.color.device_name_normal;
                } else if (isAddOld) {
                    deviceImageDrawable = isTvPort ? R.drawable.devices_icon_tv_disable_v4 : R.drawable.devices_icon_box_disable_v4;
                    viewHolder.getRemoteStatusGroup().setVisibility(4);
                    ssidColor = R.color.ssid_offline;
                    wifiImageDrawable = R.drawable.devices_icon_wifi_disable_v4;
                    deviceNameColor = R.color.device_name_offline;
                } else if (adapterData.onlineWifi) {
                    deviceImageDrawable = isTvPort ? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4;
                    viewHolder.getRemoteStatusGroup().setVisibility(4);
                    ssidColor = R.color.ssid_normal;
                    wifiImageDrawable = R.drawable.devices_icon_wifi_normal_v4;
                    deviceNameColor = R.color.device_name_normal;
                } else {
                    deviceImageDrawable = isTvPort ? R.drawable.devices_icon_tv_disable_v4 : R.drawable.devices_icon_box_disable_v4;
                    viewHolder.getRemoteStatusGroup().setVisibility(4);
                    // Only this branch sets the remote status text, but its group is still made
                    // invisible.
                    viewHolder.getRemoteStatusView().setText("远程");
                    ssidColor = R.color.ssid_offline;
                    wifiImageDrawable = R.drawable.devices_icon_wifi_disable_v4;
                    deviceNameColor = R.color.device_name_offline;
                }
                // Each branch only picks resource ids; this shared step looks up the colours and
                // applies them.
                viewHolder.getDeviceNameView().setTextColor(this.activity.getResources().getColor(deviceNameColor));
                viewHolder.getWifiImageView().setImageResource(wifiImageDrawable);
                viewHolder.getSsidView().setText(adapterData.parcelData.alias);
                viewHolder.getSsidView().setTextColor(this.activity.getResources().getColor(ssidColor));
                viewHolder.getDeviceImageView().setImageResource(deviceImageDrawable);
            }
        }
        // Listeners are recreated on every bind so that a recycled cell acts on the item it now
        // shows, not the one it showed before.
        viewHolder.getEditImageView().setOnClickListener(new EditItemClickListener(this, adapterData));
        viewHolder.getDeleteImageView().setOnClickListener(new DeleteItemClickListener(this, adapterData));
        return convertView;
    }
}
