/*
 * Caches the child views of one device grid cell. Each getter looks up its view by id under the
 * cell's root on the first call and keeps the result. Later binds of a recycled cell therefore
 * skip findViewById. A lookup that finds nothing returns null, the field stays null, and the
 * lookup is retried on the next call. DeviceAdapter creates one holder per inflated cell and
 * stores it as the cell's tag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder2 {
    private View addDeviceGroup;
    /**
     * Stored in the constructor but not read by any getter here.
     */
    final DeviceManagementActivityV4 activity;
    private View deviceGroup;
    private ImageView deviceImage;
    private TextView deviceName;
    private ImageView deleteImage;
    private ImageView editImage;
    private View editDeviceGroup;
    private View remoteStatusGroup;
    private TextView remoteStatusText;
    private TextView ssidText;
    private ImageView wifiImage;
    /**
     * Root of the cell. Every lookup searches under it, and DeviceAdapter sets its visibility
     * directly.
     */
    private View view;

    public DeviceViewHolder2(DeviceManagementActivityV4 deviceManagementActivityV4, View view) {
        this.activity = deviceManagementActivityV4;
        this.view = view;
    }

    public View getView() {
        return this.view;
    }

    public ImageView getEditImageView() {
        if (this.editImage == null) {
            this.editImage = (ImageView) this.view.findViewById(R.id.my_device_gridview_item_edit_imageview);
        }
        return this.editImage;
    }

    public ImageView getDeleteImageView() {
        if (this.deleteImage == null) {
            this.deleteImage = (ImageView) this.view.findViewById(R.id.my_device_gridview_item_delete_imageview);
        }
        return this.deleteImage;
    }

    /**
     * Shown only for the add-device cell outside loading mode; DeviceAdapter hides it for every
     * device, and for all cells while loading.
     */
    public View getRemoteStatusGroup() {
        if (this.remoteStatusGroup == null) {
            this.remoteStatusGroup = this.view.findViewById(R.id.my_device_gridview_item_remote_status_group);
        }
        return this.remoteStatusGroup;
    }

    public ImageView getWifiImageView() {
        if (this.wifiImage == null) {
            this.wifiImage = (ImageView) this.view.findViewById(R.id.my_device_gridview_item_wifi_imageview);
        }
        return this.wifiImage;
    }

    public ImageView getDeviceImageView() {
        if (this.deviceImage == null) {
            this.deviceImage = (ImageView) this.view.findViewById(R.id.my_device_gridview_item_device_imageview);
        }
        return this.deviceImage;
    }

    public TextView getDeviceNameView() {
        if (this.deviceName == null) {
            this.deviceName = (TextView) this.view.findViewById(R.id.my_device_gridview_item_device_name_textview);
        }
        return this.deviceName;
    }

    public TextView getSsidView() {
        if (this.ssidText == null) {
            this.ssidText = (TextView) this.view.findViewById(R.id.my_device_gridview_item_ssid_textview);
        }
        return this.ssidText;
    }

    /**
     * Only the last status branch in DeviceAdapter writes text here.
     */
    public TextView getRemoteStatusView() {
        if (this.remoteStatusText == null) {
            this.remoteStatusText = (TextView) this.view.findViewById(R.id.my_device_gridview_item_remote_status_textview);
        }
        return this.remoteStatusText;
    }

    public View getDeviceGroup() {
        if (this.deviceGroup == null) {
            this.deviceGroup = this.view.findViewById(R.id.my_device_gridview_item_device_group);
        }
        return this.deviceGroup;
    }

    /**
     * Shown only for the entry whose device data is null, the one a tap sends to the scan screen.
     */
    public View getAddDeviceGroup() {
        if (this.addDeviceGroup == null) {
            this.addDeviceGroup = this.view.findViewById(R.id.my_device_gridview_item_add_device_group);
        }
        return this.addDeviceGroup;
    }

    /**
     * DeviceAdapter finally sets this group's visibility from the activity's loading flag alone.
     */
    public View getEditDeviceGroup() {
        if (this.editDeviceGroup == null) {
            this.editDeviceGroup = this.view.findViewById(R.id.my_device_gridview_item_edit_device_group);
        }
        return this.editDeviceGroup;
    }
}
