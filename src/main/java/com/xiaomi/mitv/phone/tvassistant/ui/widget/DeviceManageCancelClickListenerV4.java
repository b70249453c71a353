/*
 * Cancel handler for DeviceManageWidgetV4: it passes the widget's current action id and device
 * item to the listener's onDeviceAction when a listener is set, then hides the widget.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class DeviceManageCancelClickListenerV4 implements View.OnClickListener {
    final DeviceManageWidgetV4 widget;

    DeviceManageCancelClickListenerV4(DeviceManageWidgetV4 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (widget.listener != null) {
            widget.listener.onDeviceAction(widget.actionId, widget.deviceItem);
        }
        widget.hide();
    }

}
