/*
 * Feeds a RecyclerView list of scanned devices, where each row shows a name or alias, an IP, and
 * an on, off, connecting or connected look. Callers change entries through addDevice, removeDevice
 * and updateDevice, and each of these redraws the whole list with notifyDataSetChanged. Add and
 * remove then tell the optional DeviceLimitListener whether the count is past four. When the
 * adapter is limited, rows from position 4 onward are collapsed to zero size rather than removed,
 * until disableLimit shows them all. Binding also writes connection flags and state back into each
 * ScannedDevice, depending on which device ConnectManager holds as remote.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.deviceconnect.ConnectManager;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDevice;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    /**
     * Backing list in display order; indexes here are the adapter positions passed to bindDevice
     * and to the click listener.
     */
    private List<ScannedDevice> devices = new ArrayList<>();
    private OnDeviceClickListener clickListener;
    /**
     * Optional: it stays null when the one-argument constructor is used, and every call to it is
     * guarded.
     */
    private DeviceLimitListener countListener;
    /**
     * When true, only the first four rows are shown; only disableLimit clears it.
     */
    private boolean limited;

    @Override
    public void onBindViewHolder(DeviceAdapter.DeviceViewHolder holder, int position) {
        bindDevice(holder, position);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceHolder(parent, viewType);
    }

    public DeviceAdapter(OnDeviceClickListener listener) {
        this.clickListener = listener;
    }

    public DeviceAdapter(OnDeviceClickListener listener, DeviceLimitListener countListener, boolean limited) {
        this.clickListener = listener;
        this.countListener = countListener;
        this.limited = limited;
    }

    /**
     * Inserts at the given index, or appends when position is -1; any other position must lie in
     * 0..size or the list throws IndexOutOfBoundsException. Null devices and devices already
     * present by equals are ignored, so duplicates never enter the list.
     */
    public void addDevice(ScannedDevice device, int position) {
        Log.d("DeviceAdapter", "addDevice");
        if (devices.contains(device) || findDevice(device) != null || device == null) {
            return;
        }
        if (position == -1) {
            devices.add(device);
        } else {
            devices.add(position, device);
        }
        notifyDataSetChanged();
        updateLimitState();
    }

    /**
     * With limiting off, the listener always hears onWithinLimit. With limiting on, four or fewer
     * rows give onWithinLimit and five or more give onExceedLimit. For example, adding a fifth
     * device to a limited adapter fires onExceedLimit, and removing one again fires onWithinLimit.
     * It runs on every add and remove, so the listener can hear the same callback many times in a
     * row.
     */
    private void updateLimitState() {
        if (!limited || getItemCount() <= 4) {
            if (countListener != null) {
                countListener.onWithinLimit();
            }
            return;
        }

        if (countListener != null) {
            countListener.onExceedLimit();
        }
    }

    /**
     * Unlike add and remove, this does not call updateLimitState, so the limit listener is not
     * told the list is now empty.
     */
    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end by delegating with position -1.
     */
    public void addDevice(ScannedDevice device) {
        Log.d("DeviceAdapter", "addDevice");
        if (device == null) {
            return;
        }
        addDevice(device, -1);
    }

    public void removeDevice(ScannedDevice device) {
        if (device == null) {
            return;
        }
        Log.d("DeviceAdapter", "removeDevice");
        if (devices.contains(device)) {
            devices.remove(device);
            notifyDataSetChanged();
            updateLimitState();
        }
    }

    /**
     * Copies only the connected and connecting flags onto the stored entry that equals the
     * argument; the argument's other fields are dropped. A connected device is also forced to
     * state ON. Devices not in the list are ignored rather than added.
     */
    public void updateDevice(ScannedDevice device) {
        if (device == null) {
            return;
        }
        Log.d("DeviceAdapter", "updateDevice" + device);
        ScannedDevice old = findDevice(device);
        if (old != null) {
            old.connected = device.connected;
            old.connecting = device.connecting;
            if (old.connected) {
                old.setState(ScannedDevice.DeviceState.ON);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored instance rather than the argument, so callers can change the entry the
     * adapter draws; null input or no match gives null.
     */
    public ScannedDevice findDevice(ScannedDevice scannedDevice) {
        if (scannedDevice != null) {
            for (int i = 0; i < devices.size(); i++) {
                ScannedDevice d = devices.get(i);
                if (d.equals(scannedDevice)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Matches the id against each entry's MAC address and skips null entries; a null or empty id
     * returns null without searching.
     */
    public ScannedDevice findDeviceById(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            for (int i = 0; i < devices.size(); i++) {
                ScannedDevice d = devices.get(i);
                if (d == null) continue;
                if (deviceId.equals(d.deviceData.mac)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * While the alias is non-empty, bindDevice shows it in place of the device name; an unknown id
     * is ignored.
     */
    public void setDeviceAlias(String deviceId, String alias) {
        ScannedDevice device = findDeviceById(deviceId);
        if (device == null) {
            return;
        }
        device.deviceData.binderAlias = alias;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so rows collapsed at position 4 and beyond get their normal size back; the
     * limit listener is not called.
     */
    public void disableLimit() {
        limited = false;
        notifyDataSetChanged();
    }

    public DeviceAdapter.DeviceViewHolder createDeviceHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_device_listview_item_233, parent, false);
        return new DeviceAdapter.DeviceViewHolder(rootView);
    }

    /**
     * Every view property is reset before the state branches because row views are recycled and
     * would otherwise keep the look of the device they showed before.
     */
    public void bindDevice(DeviceAdapter.DeviceViewHolder holder, final int position) {
        final ScannedDevice device = this.devices.get(position);
        final ParcelDeviceData data = device.deviceData;
        holder.rootView.setBackgroundResource(R.color.white);
        // The position is captured when the row is bound and handed to the listener as is. A click
        // goes through only when the device is not connecting, is not already the remote device,
        // and is in state ON.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!device.connecting && !ParcelDeviceData.isSameDeviceId(data, ConnectManager.getInstance().getRemoteDevice()) && device.getState() == ScannedDevice.DeviceState.ON) {
                    clickListener.onClick(device, position);
                }
            }
        });
        holder.deviceName.setText(TextUtils.isEmpty(data.binderAlias) ? data.name : data.binderAlias);
        holder.deviceIp.setText(data.ip);
        holder.deviceState.setVisibility(View.GONE);
        holder.deviceOffline.setVisibility(View.GONE);
        holder.linkingGif.setVisibility(View.GONE);
        holder.deviceImage.setAlpha(1.0f);
        holder.deviceName.setAlpha(1.0f);
        // The remote device held by ConnectManager counts as connected whatever its stored flags
        // say. Its flags and its ON state are written back into the model here.
        if (ParcelDeviceData.isSameDeviceId(data, ConnectManager.getInstance().getRemoteDevice())) {
            device.connected = true;
            device.connecting = false;
            holder.deviceState.setVisibility(View.VISIBLE);

            holder.rootView.setBackgroundResource(R.drawable.bg_device_item);
            device.setState(ScannedDevice.DeviceState.ON);
        } else {
            device.connected = false;

            // A device that is ON but not connecting keeps the plain white background and shows no
            // extra indicator.
            if (device.getState() == ScannedDevice.DeviceState.ON) {
                if (device.connecting) {
                    holder.rootView.setBackgroundResource(R.drawable.bg_device_item);
                    holder.linkingGif.setVisibility(View.VISIBLE);
                }
            } else if (device.getState() == ScannedDevice.DeviceState.OFF ||
                    device.getState() == ScannedDevice.DeviceState.UNKNOWN) {
                holder.deviceOffline.setVisibility(View.VISIBLE);
                holder.deviceImage.setAlpha(0.3f);
                holder.deviceName.setAlpha(0.4f);
            }
        }
        holder.deviceImage.setImageResource(getDeviceIcon(device));
        // Rows at position 4 and beyond are collapsed but still counted by getItemCount. So with
        // limiting on and six devices, positions 0 to 3 show and positions 4 and 5 take no space.
        if (limited) {
            if (position >= 4) {
                holder.setRowVisible(false);
            } else {
                holder.setRowVisible(true);
            }
        } else {
            holder.setRowVisible(true);
        }
    }

    /**
     * The type comes from platformId: 600 or more gives the TV icon and anything lower gives the
     * box icon. Only state ON gets the lit variant; OFF and any other state share the off one. For
     * example, platformId 600 in state ON yields ic_device_tv_on, and 599 in state UNKNOWN yields
     * ic_device_box_off.
     */
    private static int getDeviceIcon(ScannedDevice device) {
        if (device.getState() == ScannedDevice.DeviceState.ON) {
            if (device.deviceData.platformId >= 600) {
                return R.drawable.ic_device_tv_on;
            }
            return R.drawable.ic_device_box_on;
        } else if (device.getState() == ScannedDevice.DeviceState.OFF) {
            if (device.deviceData.platformId >= 600) {
                return R.drawable.ic_device_tv_off;
            }
            return R.drawable.ic_device_box_off;
        } else {
            if (device.deviceData.platformId >= 600) {
                return R.drawable.ic_device_tv_off;
            }
            return R.drawable.ic_device_box_off;
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView deviceImage;
        TextView deviceName;
        TextView deviceIp;
        ImageView deviceState;
        TextView deviceOffline;
        GifImageView linkingGif;

        public DeviceViewHolder(final View itemView) {
            super(itemView);
            this.rootView = itemView;
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            deviceIp = (TextView) itemView.findViewById(R.id.device_ip);
            deviceState = (ImageView) itemView.findViewById(R.id.device_state);
            deviceOffline = (TextView) itemView.findViewById(R.id.device_offline);
            linkingGif = (GifImageView) itemView.findViewById(R.id.device_linking_gif);
        }

        /**
         * Hiding sets the view GONE and also zeroes its layout width and height; showing restores
         * wrap-content height and full width. The params are set back on the view so the new size
         * takes effect on the next layout.
         */
        public void setRowVisible(boolean visible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Appends " , " after every MAC address, including the last. Two devices with MACs A and B
     * give "A , B , ", and an empty list gives an empty string.
     */
    public String getDeviceIds() {
        String deviceIds = "";
        for (ScannedDevice device : devices) {
            deviceIds += device.deviceData.mac + " , ";
        }
        return deviceIds;
    }

    /**
     * pos is the adapter position captured when the row was bound.
     */
    public interface OnDeviceClickListener {
        void onClick(ScannedDevice handleDevice, int pos);
    }

    /**
     * Called from updateLimitState after each add and remove.
     */
    public interface DeviceLimitListener {
        void onExceedLimit();

        void onWithinLimit();
    }
}
