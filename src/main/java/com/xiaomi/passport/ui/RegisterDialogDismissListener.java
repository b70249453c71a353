/*
 * When the attached dialog is dismissed, removes managed dialog 4 from the activity so that a
 * later show recreates it.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class RegisterDialogDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    RegisterDialogDismissListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(4);
    }
}
