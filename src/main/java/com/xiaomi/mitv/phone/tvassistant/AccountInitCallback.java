/*
 * Receives the result of the first-launch service token request and, on success, saves the account
 * name as last used, broadcasts an account change and binds the parsed token to the main activity.
 * A failure is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.Credentials;

/**
 * Stores and binds the received token; marks the account as initialized in any case.
 */
class AccountInitCallback implements AccountManagerCallback<Bundle> {
    final AccountInitRunnable owner;
    final Account account;

    AccountInitCallback(AccountInitRunnable runnable, Account account) {
        owner = runnable;
        this.account = account;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> accountmanagerfuture) {
        try {
            // getResult throws when the request was cancelled or failed, which skips the save,
            // broadcast and bind.
            Bundle bundle = accountmanagerfuture.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            Log.i("MainActivityV2", "Init token success");
            owner.activity.getSharedPreferences("account", 0).edit().putString("LastUsingAccount", account.name).commit();
            Intent intent = new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
            owner.activity.sendBroadcast(intent);
            owner.activity.bindExtendedToken(account, Credentials.parse(token));
        } catch (Exception e) {
            Log.i("MainActivityV2", (new StringBuilder()).append("initServiceToken failed: ").append(e.toString()).toString());
        }
        // Runs after success and failure alike, so the first-launch setup is not repeated even
        // when no token was obtained.
        owner.activity.getSharedPreferences("account", 0).edit().putBoolean("IsAccountInit", true).commit();
    }
}
