/*
 * Ignores clicks. It is set on the binder group, so tapping that group is handled there and does
 * nothing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class EmptyClickListener implements android.view.View.OnClickListener {
    final NoConnectedDevicePopup popup;

    EmptyClickListener(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
    }
}
