/*
 * Starts the add-account flow, handing over the login activity's loginCallback to handle the
 * result.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

/**
 * Starts adding a mi account when clicked.
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        AccountHelper.loginAccount(activity, activity.loginCallback);
    }
}
