/*
 * Handles a tap on the add-device row: calls the listener's onAddDevice if a listener is set, then
 * always dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class AddDeviceClickListener implements View.OnClickListener {
    final NoConnectedDevicePopup popup;

    AddDeviceClickListener(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null)
            popup.listener.onAddDevice();
        popup.dismiss();
    }
}
