/*
 * Cancel handler for DeviceManageWidget: it passes the widget's current action id and device entry
 * to the listener's onDeviceAction when a listener is set, then hides the widget.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class DeviceManageCancelClickListener implements View.OnClickListener {
    final DeviceManageWidget widget;

    DeviceManageCancelClickListener(DeviceManageWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (widget.listener != null) {
            widget.listener.onDeviceAction(widget.actionId, widget.deviceEntry);
        }
        widget.hide();
    }

}
