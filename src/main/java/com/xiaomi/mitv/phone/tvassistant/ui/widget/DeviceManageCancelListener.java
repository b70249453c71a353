/*
 * Cancel handler for DeviceManageWidget. It calls the widget's listener via onCancel when one is
 * set, then hides the widget in every case.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.DeviceItem;

final class DeviceManageCancelListener implements View.OnClickListener {

    final DeviceManageWidget widget;
    DeviceManageCancelListener(DeviceManageWidget widget) {
        this.widget = widget;
    }

    public final void onClick(View v) {
        if (widget.listener != null) {
            int mode = widget.mode;
            DeviceItem device = widget.device;
            widget.listener.onCancel();
        }
        widget.hide();
    }

}
