/*
 * Holds one inflated V422 device row and finds its icon and name views lazily, caching each after
 * the first findViewById so recycled rows skip repeated lookups.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolderV422 {
    private TextView nameView;
    private ImageView iconView;
    private View itemView;
    final ScanningDeviceActivityV422 activity;

    public DeviceViewHolderV422(ScanningDeviceActivityV422 activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    public ImageView getIconView() {
        // Null until the first call; afterwards the cached view is returned without another
        // lookup.
        if (iconView == null) {
            iconView = (ImageView) itemView.findViewById(R.id.scan_device_device_icon_imageview);
        }
        return iconView;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView.findViewById(R.id.scan_device_device_name_textview);
        }
        return nameView;
    }
}
