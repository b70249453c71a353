/*
 * Cancels the bound background task, with interruption allowed, whenever the attached dialog is
 * dismissed for any reason.
 */
package com.xiaomi.passport.ui;

import android.content.DialogInterface;

class TaskDismissListener implements DialogInterface.OnDismissListener {
    final ActivityBoundTask task;

    TaskDismissListener(ActivityBoundTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
