/*
 * Backs a RecyclerView list of scanned TV devices, each wrapping a ParcelDeviceData in realDevice.
 * The add, remove and update methods refresh the whole list with notifyDataSetChanged, and add and
 * remove also report to a ListChangeListener. Binding compares every row with
 * DeviceConnectManager's current device, marks it connected or not, and shows checked, loading or
 * offline views from its state. In limited mode only positions 0 to 3 are shown until expandAll.
 * Taps reach the DeviceClickListener only for online devices that are neither connecting nor
 * current.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDevice;

import app.connect.DeviceConnectManager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

class ScannedDeviceAdapter extends RecyclerView.Adapter<ScannedDeviceAdapter.DeviceViewHolder> {
    private List<ScannedDevice> devices = new ArrayList<>();
    private ListChangeListener changeListener;
    private DeviceClickListener clickListener;
    /**
     * When true, rows at position 4 and later are collapsed, and lists longer than four report
     * onItemsLimited; only expandAll clears it.
     */
    private boolean limited;

    /**
     * Leaves changeListener null, so list changes are not reported, and leaves limited false, so
     * every row shows.
     */
    public ScannedDeviceAdapter(DeviceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ScannedDeviceAdapter(DeviceClickListener clickListener, ListChangeListener itemChangeListener, boolean limited) {
        this.clickListener = clickListener;
        this.changeListener = itemChangeListener;
        this.limited = limited;
    }

    /**
     * ON gives an on icon, while OFF and any other state give the off icon; a platform id of 600
     * or more picks the ic_gto_1 variant. For example, platformId 650 while ON gives ic_gto_1_on,
     * and platformId 300 while UNKNOWN gives ic_gto_off.
     */
    private static int getStateIcon(ScannedDevice device) {

        if (device.getState() == ScannedDevice.DeviceState.ON) {
            if (device.realDevice.platformId >= 600) {
                return R.drawable.ic_gto_1_on;
            }
            return R.drawable.ic_gto_on;
        } else if (device.getState() == ScannedDevice.DeviceState.OFF) {
            if (device.realDevice.platformId >= 600) {
                return R.drawable.ic_gto_1_off;
            }
            return R.drawable.ic_gto_off;
        }
        if (device.realDevice.platformId >= 600) {
            return R.drawable.ic_gto_1_off;
        }
        return R.drawable.ic_gto_off;
    }

    /**
     * With limited set and more than four items, only onItemsLimited fires, so adding a fifth
     * device gives onItemsLimited; otherwise onItemsChanged fires. Nothing is sent when no
     * listener was given.
     */
    private void notifyListChanged() {
        if (limited) {
            if (getItemCount() > 4) {
                if (changeListener != null) {
                    changeListener.onItemsLimited();
                }
                return;
            }
        }
        if (changeListener != null) {
            changeListener.onItemsChanged();
        }

    }

    public void addDevice(ScannedDevice scannedDevice) {
        if (scannedDevice == null) {
            return;
        }
        insertDevice(scannedDevice, -1);
    }

    /**
     * Adds a device unless an equal one is already held, so duplicates are dropped silently. An
     * index of -1 appends; any other index goes to List.add, which throws
     * IndexOutOfBoundsException outside 0 to the current size.
     */
    public void insertDevice(ScannedDevice scannedDevice, int index) {
        if (devices.contains(scannedDevice)) {
            return;
        }
        ScannedDevice existing = findDevice(scannedDevice);
        if (existing != null) {
            return;
        }
        if (scannedDevice == null) {
            return;
        }
        if (index == -1) {
            devices.add(scannedDevice);
        } else {
            devices.add(index, scannedDevice);
        }
        notifyDataSetChanged();
        notifyListChanged();
    }

    public void removeDevice(ScannedDevice scannedDevice) {
        if (scannedDevice == null) {
            return;
        }
        if (devices.contains(scannedDevice)) {
            devices.remove(scannedDevice);
            notifyDataSetChanged();
            notifyListChanged();
        }
    }

    /**
     * Empties the list and refreshes the view only; unlike add and remove, no ListChangeListener
     * call is made.
     */
    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the connected and connecting flags from the incoming device onto the stored equal
     * one, which stays in the list. A connected device is forced ON, while a disconnected one
     * keeps its previous state. Devices not in the list are ignored.
     */
    public void updateDevice(ScannedDevice tvCloudDevice) {
        if (tvCloudDevice == null) {
            return;
        }
        new StringBuilder().append("updateDevice").append(tvCloudDevice);
        ScannedDevice device = findDevice(tvCloudDevice);
        if (device != null) {
            device.connected = tvCloudDevice.connected;
            device.connecting = tvCloudDevice.connecting;
            if (device.connected) {
                device.setState(ScannedDevice.DeviceState.ON);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Shows every row; the listener is not called here.
     */
    public void expandAll() {
        limited = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * 查找设备
     */
    public ScannedDevice findDevice(ScannedDevice device) {
        if (device == null) {
            return null;
        }
        // Returns the stored instance rather than the argument, so updateDevice changes the object
        // the adapter binds.
        for (int i = 0; i < devices.size(); i++) {
            ScannedDevice existing = devices.get(i);
            if (existing.equals(device)) {
                return existing;
            }
        }
        return null;
    }

    /**
     * 查找指定id的设备
     */
    public ScannedDevice findDeviceById(String deviceId) {
        // Matches the id against the raw mac of each device's realDevice. Null entries are
        // skipped, and a null or empty id returns null.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (int i = 0; i < devices.size(); i++) {
            ScannedDevice scannedDevice = devices.get(i);
            if (scannedDevice == null) {
                continue;
            }
            if (deviceId.equals(scannedDevice.realDevice.mac)) {
                return scannedDevice;
            }
        }
        return null;
    }


    /**
     * 更新设备名称
     */
    public void updateDeviceName(String deviceId, String deviceName) {
        ScannedDevice scannedDevice = findDeviceById(deviceId);
        if (scannedDevice == null) {
            return;
        }
        // The alias replaces the name in the row, because binding shows binderAlias when it is
        // non-empty and falls back to name otherwise.
        scannedDevice.realDevice.binderAlias = deviceName;
        notifyDataSetChanged();
    }


    public String joinDeviceIds() {
        String aliveDeviceIds = "";
        // Every mac is followed by " , ", including a trailing one: macs a and b give "a , b , ",
        // and an empty list gives an empty string.
        for (ScannedDevice device : devices) {
            aliveDeviceIds = aliveDeviceIds + device.realDevice.mac + " , ";
        }

        return aliveDeviceIds;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {

        final ScannedDevice device = devices.get(position);
        final ParcelDeviceData data = device.realDevice;

        // Every view property is reset first because holders are recycled; without this a row
        // could keep the checked mark, spinner or dimming of the device it showed before.
        holder.container.setBackgroundResource(R.color.translucent);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This test runs at tap time, against whichever device is current then, while
                // position is the one captured at bind.
                if (!device.connecting
                        && !ParcelDeviceData.isSameDeviceId(data,DeviceConnectManager.getInstance().getCurrentDevice())) {
                    if (device.getState() == ScannedDevice.DeviceState.ON) {
                        clickListener.onDeviceClick(device, position);
                    }
                }
            }
        });
        holder.nameView.setText(TextUtils.isEmpty(data.binderAlias) ? data.name : data.binderAlias);
        holder.infoView.setText(data.ip);
        holder.checkedView.setVisibility(View.GONE);
        holder.offlineView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
        holder.icon.setAlpha(1.0f);
        holder.nameView.setAlpha(1.0f);

        // Binding also writes model state: the current device is marked connected, not connecting
        // and ON, and every other device is marked not connected.
        if (ParcelDeviceData.isSameDeviceId(data, DeviceConnectManager.getInstance().getCurrentDevice())) {
            device.connected = true;
            device.connecting = false;
            holder.checkedView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.pp_pressed_gray_background);
            device.setState(ScannedDevice.DeviceState.ON);
        } else {
            device.connected = false;
            // A non-current ON device shows the spinner and highlight only while connecting. OFF
            // and UNKNOWN rows get the offline label and a faded icon and name.
            if (device.getState() == ScannedDevice.DeviceState.ON) {
                if (device.connecting) {
                    holder.container.setBackgroundResource(R.drawable.pp_pressed_gray_background);
                    holder.loadingView.setVisibility(View.VISIBLE);
                }
            } else if (device.getState() == ScannedDevice.DeviceState.OFF || device.getState() == ScannedDevice.DeviceState.UNKNOWN) {
                holder.offlineView.setVisibility(View.VISIBLE);
                holder.icon.setAlpha(0.3f);
                holder.nameView.setAlpha(0.4f);
            }
        }

        holder.icon.setImageResource(getStateIcon(device));

        // Positions 0 to 3 show and 4 onward collapse, so a sixth device at position 5 stays
        // hidden until expandAll.
        if (limited) {
            if (position >= 4) {
                holder.setItemVisible(false);
            } else {
                holder.setItemVisible(true);
            }
        } else {
            holder.setItemVisible(true);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanned_device, parent, false);
        return new DeviceViewHolder(itemView);
    }

    public interface DeviceClickListener {
        void onDeviceClick(ScannedDevice device, int position);
    }

    public interface ListChangeListener {
        void onItemsChanged();

        void onItemsLimited();
    }


    class DeviceViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        TextView infoView;
        ImageView checkedView;
        TextView offlineView;
        GifImageView loadingView;
        View container;

        public DeviceViewHolder(View itemView) {

            super(itemView);
            container = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.device_name);
            infoView = (TextView) itemView.findViewById(R.id.device_info);
            checkedView = (ImageView) itemView.findViewById(R.id.checked);
            offlineView = (TextView) itemView.findViewById(R.id.offline);
            loadingView = itemView.findViewById(R.id.loading);

        }

        /**
         * Hiding sets width and height to 0 as well as GONE, so the row takes no space in the
         * list; showing restores wrap-content height and full width. The cast needs the item's
         * params to come from the RecyclerView.
         */
        public void setItemVisible(boolean isVisible) {

            ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (isVisible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
