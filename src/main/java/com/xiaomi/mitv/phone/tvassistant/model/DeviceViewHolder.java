/*
 * Holds the adapter and the MyDeviceListItemView it was built with; DeviceItemAdapter stores it as
 * that view's tag.
 */
package com.xiaomi.mitv.phone.tvassistant.model;

import com.xiaomi.mitv.phone.tvassistant.ui.MyDeviceListItemView;

class DeviceViewHolder {
    final DeviceItemAdapter adapter;
    private MyDeviceListItemView view;

    public DeviceViewHolder(DeviceItemAdapter adapter, MyDeviceListItemView itemView) {
        this.adapter = adapter;
        view = itemView;
    }
}
