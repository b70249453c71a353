/*
 * Confirm handler for DeviceManageWidget. It passes the widget's device to listener.onConfirm,
 * then hides the widget whether or not a listener is set.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

final class DeviceManageClickListener implements View.OnClickListener {

    final DeviceManageWidget widget;

    DeviceManageClickListener(DeviceManageWidget widget) {
        this.widget = widget;
    }

    public final void onClick(View v) {
        if (widget.listener != null) {
            String inputText = null;
            // Only mode 200 reads renameEdit; any other mode sends a null alias. An empty string
            // is passed through without checks.
            if (widget.mode == 200) {
                inputText = widget.renameEdit.getText().toString();
            }
            int mode = widget.mode;
            widget.listener.onConfirm(widget.device, inputText);
        }
        widget.hide();
    }
}
