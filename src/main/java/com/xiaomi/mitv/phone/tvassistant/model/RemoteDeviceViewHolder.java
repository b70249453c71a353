/*
 * Pairs a DeviceItemView with its RemoteDeviceAdapter; the adapter keeps it as the view's tag
 * across recycling.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import com.xiaomi.mitv.phone.tvassistant.ui.DeviceItemView;

class RemoteDeviceViewHolder {
    final RemoteDeviceAdapter owner;
    private DeviceItemView view;

    public RemoteDeviceViewHolder(RemoteDeviceAdapter adapter, DeviceItemView itemView) {
        owner = adapter;
        view = itemView;
    }
}
