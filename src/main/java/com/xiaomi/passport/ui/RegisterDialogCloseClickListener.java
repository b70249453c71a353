/*
 * A click on the attached view removes the activity's managed dialog 4 and drops its cached
 * instance.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RegisterDialogCloseClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterDialogCloseClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.removeDialog(4);
    }
}
