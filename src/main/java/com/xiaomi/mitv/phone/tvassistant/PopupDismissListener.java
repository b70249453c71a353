/*
 * Dismiss listener for a popup that takes an AddDeviceClickListener as owner and does nothing when
 * the popup closes.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AddDeviceClickListener owner;

    PopupDismissListener(AddDeviceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {

    }
}
