/*
 * Caches the child views of one device management row. Each getter looks its view up by id on
 * first use and keeps the result, so later binds of a recycled row skip findViewById.
 * DeviceListAdapter stores the holder in the row's tag and reads all five views through these
 * getters.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
    final DeviceManagementActivity activity;

    /**
     * Root view of the row that every lookup searches; it is set once, in the constructor.
     */
    private View itemView;
    private ImageView icon;
    private TextView nameView;
    private TextView ssidView;
    private ImageView editButton;
    private ImageView deleteButton;

    public DeviceViewHolder(DeviceManagementActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    public ImageView getIcon() {
        // Null means the view has not been looked up yet; if the id were absent, findViewById
        // would return null and the lookup would run again on each call.
        if (icon == null) {
            icon = (ImageView) itemView
                    .findViewById(R.id.device_management_listview_item_device_icon_imageview);
        }
        return icon;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView
                    .findViewById(R.id.device_management_listview_item_device_name_textview);
        }
        return nameView;
    }

    public TextView getSsidView() {
        if (ssidView == null) {
            ssidView = (TextView) itemView
                    .findViewById(R.id.device_management_listview_item_ssid_textview);
        }
        return ssidView;
    }

    public ImageView getEditButton() {
        if (editButton == null) {
            editButton = (ImageView) itemView
                    .findViewById(R.id.device_management_listview_item_edit_imageview);
        }
        return editButton;
    }

    public ImageView getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = (ImageView) itemView
                    .findViewById(R.id.device_management_listview_item_delete_imageview);
        }
        return deleteButton;
    }
}
