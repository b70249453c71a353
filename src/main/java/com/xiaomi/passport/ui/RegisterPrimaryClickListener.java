/*
 * Runs the activity's primary action when primaryEnabled is set, and otherwise passes the click to
 * AccountDialogHelper.handleDisabledClick; the flag is read at each click.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RegisterPrimaryClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterPrimaryClickListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onClick(View v) {

        if (activity.primaryEnabled) {
            activity.performPrimaryAction();
        } else {
            AccountDialogHelper.handleDisabledClick(activity);
        }
    }


}
