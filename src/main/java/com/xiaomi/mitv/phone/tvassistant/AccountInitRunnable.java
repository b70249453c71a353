/*
 * Chooses a start-up path by the IsAccountInit flag in the account preferences. When the flag is
 * set, the stored service token is read and bound to the active account directly. Otherwise the
 * setup is marked done when there is no system account, or any cached token is dropped and a fresh
 * one is requested, with AccountInitCallback handling the result and setting the flag.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.socialtv.common.auth.Credentials;

/**
 * Initializes the account state on first start and binds the stored token afterwards.
 */
class AccountInitRunnable implements Runnable {
    final MainActivityV2 activity;

    AccountInitRunnable(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void run() {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("account", 0);
        if (sharedpreferences.getBoolean("IsAccountInit", false)) {
            Log.i("MainActivityV2", "Account already init");
            Credentials credentials = AccountHelper.getServiceToken(activity, "mitv_assist");
            activity.bindExtendedToken(AccountHelper.getActiveAccount(activity), credentials);
            // A phone account is reported only when a token was found, though a null token is
            // still passed to bindExtendedToken.
            if (credentials != null)
                StatisticManager.getInstance(activity.getApplicationContext()).reportPhoneAccount(true);
        } else {
            AccountManagerCallback<Bundle> accountmanagercallback;
            if (AccountHelper.getSystemAccount(activity) == null) {
                StatisticManager.getInstance(activity.getApplicationContext()).reportPhoneAccount(false);
                activity.getSharedPreferences("account", 0).edit().putBoolean("IsAccountInit", true).commit();
            } else {
                Account account = AccountHelper.getSystemAccount(activity);
                // Invalidating the cached token first makes getAuthToken fetch a new one instead
                // of returning the cached value.
                AccountManager.get(activity).invalidateAuthToken("com.xiaomi", AccountManager.get(activity).peekAuthToken(account, "mitv_assist"));
                Bundle bundle = new Bundle();
                bundle.putInt("client_action", 1);
                accountmanagercallback = new AccountInitCallback(this, account);
                // The request is asynchronous, so the flag is still unset when run returns;
                // passing the activity lets the account manager show its own prompt if one is
                // needed.
                AccountManager.get(activity).getAuthToken(account, "mitv_assist", bundle, activity, accountmanagercallback, null);
                StatisticManager.getInstance(activity.getApplicationContext()).reportPhoneAccount(true);
            }
        }
    }
}
