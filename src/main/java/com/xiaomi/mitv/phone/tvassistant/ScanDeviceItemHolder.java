/*
 * Holds one scan-result row's view and looks up its icon and name views only the first time each
 * is asked for. After that the cached view is returned.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ScanDeviceItemHolder {
  final ScanningDeviceActivityV4 activity;
  private View itemView;
  private ImageView iconView;
  private TextView nameView;

  public ScanDeviceItemHolder(ScanningDeviceActivityV4 activity, View itemView) {
    this.activity = activity;
    this.itemView = itemView;
  }

  public ImageView getIconView() {
    // The lookup runs only on first access; later calls return the cached view.
    if (iconView == null) {
      this.iconView = (ImageView) this.itemView.findViewById(R.id.scan_device_device_icon_imageview);
    }
    return iconView;
  }

  public TextView getNameView() {
    if (nameView == null) {
      this.nameView = (TextView) this.itemView.findViewById(R.id.scan_device_device_name_textview);
    }
    return nameView;
  }
}
