/*
 * Dismisses the popup when its close icon is tapped, without calling any listener.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final NoConnectedDevicePopup popup;

    DismissClickListener2(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
