package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.passport.ForgetPasswordUrl;
import com.xiaomi.passport.R;

/**
 * The forgot-password prompt: it offers the account service's page for a new password in the
 * browser. One prompt is open at a time.
 */
final class AccountDialogHelper {
    private static AlertDialog dialog;

    static void showForgetPassword(final Activity activity) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.passport_forget_password)
                .setMessage(R.string.passport_find_password_on_web_msg)
                .setPositiveButton(android.R.string.ok, (d, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(ForgetPasswordUrl.URL))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
