/*
 * Behaves like the primary button: it checks primaryEnabled on each click and then either performs
 * the primary action or reports the disabled click.
 */
package com.xiaomi.passport.ui;

import android.view.View;

class RegisterSecondaryClickListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterSecondaryClickListener(RegisterAccountActivity activity) {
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
