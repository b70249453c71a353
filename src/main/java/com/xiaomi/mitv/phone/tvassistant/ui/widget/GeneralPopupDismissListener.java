/*
 * Closes the given notification popup on click; the popup attaches this to its OK button.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class GeneralPopupDismissListener implements View.OnClickListener {

    final GeneralNotificationPopup popup;

    GeneralPopupDismissListener(GeneralNotificationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
