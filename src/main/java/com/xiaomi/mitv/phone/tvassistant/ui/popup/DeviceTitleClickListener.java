/*
 * Handles a tap on the title edit text: calls onTitleClick if a listener is set, then always
 * dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class DeviceTitleClickListener implements View.OnClickListener {
    final NoConnectedDevicePopup popup;

    DeviceTitleClickListener(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null)
            popup.listener.onTitleClick();
        popup.dismiss();
    }
}
