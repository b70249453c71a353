package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.os.Bundle;
import android.view.View;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

/**
 * Requests the assistant service token for the system account when clicked.
 */
class AccountLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    AccountLoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // The account is passed to the token request as returned, when one is signed in.
        Account account = AccountHelper.getSystemAccount(activity);
        if (account == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Same options as AccountInitRunnable sends for this token type.
        bundle.putInt("client_action", 1);
        AccountManagerCallback<Bundle> callback = new AccountTokenCallback(this);
        // The activity lets the account manager show its own prompts. The result arrives in
        // AccountTokenCallback.
        AccountManager.get(activity).getAuthToken(account, "mitv_assist", bundle, activity, callback, null);
    }
}
