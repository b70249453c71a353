/*
 * When a dialog is dismissed, removes the activity's managed dialog 4, so the next showDialog(4)
 * builds it afresh.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    RegisterDialogCancelListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(4);
    }
}
