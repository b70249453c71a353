/*
 * Closes the given IP input popup when the view it is attached to is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class IpInputDismissListener implements View.OnClickListener {

    final IpInputPopup popup;

    IpInputDismissListener(IpInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
