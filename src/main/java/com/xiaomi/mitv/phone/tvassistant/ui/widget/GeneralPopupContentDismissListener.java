/*
 * Closes the given notification popup when its view is clicked; the popup attaches this to its
 * whole content view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class GeneralPopupContentDismissListener implements View.OnClickListener {

    final GeneralNotificationPopup popup;

    GeneralPopupContentDismissListener(GeneralNotificationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
