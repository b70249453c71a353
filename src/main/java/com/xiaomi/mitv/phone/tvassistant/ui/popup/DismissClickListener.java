/*
 * Closes the ConfirmPopup it was built with on any click; that popup sets it on its root view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ConfirmPopup owner;

    DismissClickListener(ConfirmPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
