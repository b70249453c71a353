package com.xiaomi.passport.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.passport.ForgetPasswordUrl;

/**
 * Confirm button of the register screen's find-password dialog: opens the account service's
 * find-password page in the browser.
 */
class FindPasswordClickListener implements DialogInterface.OnClickListener {
    final RegisterAccountActivity activity;

    FindPasswordClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ForgetPasswordUrl.URL)));
    }
}
