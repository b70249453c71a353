/*
 * Finishes the LicenseActivity when any dialog button is pressed; which button it was is ignored.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class LicenseDialogClickListener implements DialogInterface.OnClickListener {
    final LicenseActivity activity;

    LicenseDialogClickListener(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
