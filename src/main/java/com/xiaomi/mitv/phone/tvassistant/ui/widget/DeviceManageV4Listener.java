package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.phone.tvassistant.DeviceListItem;

/**
 * Callbacks from DeviceManageWidgetV4; deviceName is null outside mode 200 and never blank in it.
 */
public interface DeviceManageV4Listener {
    /**
     * call when user cancel the manage dialog.
     */
    void onCancel();

    /**
     * call when user confirm dialog action.
     *
     * @param deviceItem    item to be operated
     * @param deviceName   device's alias
     */
    void onConfirm(DeviceListItem deviceItem, String deviceName);
}
