/*
 * Negative-button handler for the find-password dialog; it tells the fragment's login listener to
 * dismiss, if a listener is set.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class FindPasswordDialogListener implements DialogInterface.OnClickListener {
    final LoginInputFragment owner;

    FindPasswordDialogListener(LoginInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.loginListener != null) {
            owner.loginListener.onDismiss();
        }
    }
}
