/*
 * Leaves registration for login: it starts the account login action limited to this app's own
 * package, passes on all extras of the intent that opened the activity, and then finishes the
 * activity.
 */
package com.xiaomi.passport.ui;

import android.content.Intent;
import android.view.View;

class RegisterLoginButtonListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterLoginButtonListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");

        intent.setPackage(activity.getPackageName());

        intent.putExtras(activity.getIntent());

        activity.startActivity(intent);
        activity.finish();
    }
}
