/*
 * Confirm handler for DeviceManageWidgetV4. It sends the device, plus the inputEdit text in mode
 * 200, to listener.onConfirm, then hides the widget.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

final class DeviceManageConfirmClickListener implements View.OnClickListener {

    final DeviceManageWidgetV4 widget;
    DeviceManageConfirmClickListener(DeviceManageWidgetV4 widget) {
        this.widget = widget;
    }

    public final void onClick(View v) {
        // With no listener set, the widget hides without any validation.
        if (widget.listener != null) {
            String alias = null;
            if (widget.mode == 200) {
                alias = widget.inputEdit.getText().toString();
            }
            // an empty name in rename mode keeps the dialog open
            if (widget.mode == 200 && (alias == null || alias.trim().equals(""))) {
                return;
            }
            int mode = widget.mode;
            // The untrimmed text is what gets sent. For example, "  TV " passes the check and
            // arrives with its spaces.
            widget.listener.onConfirm(widget.device, alias);
        }
        widget.hide();
    }

}
