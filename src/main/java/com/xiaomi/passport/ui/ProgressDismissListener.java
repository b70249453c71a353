/*
 * Cancels the GetIdentityInfoTask whenever its progress dialog is dismissed, interrupting the
 * task's thread if it is running; the stored activity is not used here.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final GetIdentityInfoTask task;
    final NotificationActivity activity;

    ProgressDismissListener(GetIdentityInfoTask task, NotificationActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
