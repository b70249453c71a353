/*
 * Switches to the login screen: it fires the account login action inside this app's package with
 * the current intent's extras copied over, then closes the registration activity.
 */
package com.xiaomi.passport.ui;

import android.content.Intent;
import android.view.View;

class RegisterLoginLinkListener implements View.OnClickListener {
    final RegisterAccountActivity activity;

    RegisterLoginLinkListener(RegisterAccountActivity activity) {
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
