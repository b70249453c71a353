/*
 * Closes the popup when the background image behind its content is tapped; the popup reference is
 * kept only to dismiss it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class BackgroundClickListener implements android.view.View.OnClickListener {
    final NoConnectedDevicePopup popup;

    BackgroundClickListener(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
