/*
 * A click on the attached view only removes the activity's dialog 4; it starts no new request
 * itself.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RegisterDialogRetryClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterDialogRetryClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.removeDialog(4);
    }
}
