/*
 * Closes the LicenseActivity when its dialog is cancelled, for example with the back key.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class LicenseCancelListener implements DialogInterface.OnCancelListener {
    final LicenseActivity activity;

    LicenseCancelListener(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }

}
