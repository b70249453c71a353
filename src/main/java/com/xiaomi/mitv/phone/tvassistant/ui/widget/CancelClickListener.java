/*
 * Handles the cancel button of a CleanNotificationPopup. It reports a false choice to the popup's
 * listener when one is set, then dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CleanNotificationPopup popup;

    CancelClickListener(CleanNotificationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onCleanChoice(false);
        }
        popup.dismiss();
    }
}
