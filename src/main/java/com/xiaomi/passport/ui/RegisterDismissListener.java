/*
 * On dialog dismissal, cancels the activity's pending result with interruption allowed and then
 * clears the reference; nothing happens when no result is pending.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnDismissListener {
    final RegisterAccountActivity activity;

    RegisterDismissListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.pendingResult != null) {
            activity.pendingResult.cancel(true);
            activity.clearPendingResult();
        }

    }
}
