/*
 * Dismisses a CleanNotificationPopup without notifying its listener, so neither choice is
 * reported.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CleanNotificationPopup popup;

    DismissClickListener(CleanNotificationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
