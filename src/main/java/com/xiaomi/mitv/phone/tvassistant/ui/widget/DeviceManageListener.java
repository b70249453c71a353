package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import com.xiaomi.mitv.phone.tvassistant.DeviceItem;

/**
 * Callbacks from DeviceManageWidget; alias is null unless the widget is in mode 200.
 */
public interface DeviceManageListener {
    /**
     * call when user cancel the manage dialog.
     */
    void onCancel();

    /**
     * call when user confirm dialog action.
     *
     * @param item    item to be operated
     * @param alias   device's alias
     */
    void onConfirm(DeviceItem item, String alias);
}
