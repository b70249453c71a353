/*
 * Handles the OK button of a CleanNotificationPopup: it reports true to the listener when one is
 * set, then dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final CleanNotificationPopup popup;

    OkClickListener(CleanNotificationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onCleanChoice(true);
        }
        popup.dismiss();
    }
}
