/*
 * Receives the result of the add-account request from the login screen. A true boolean result
 * closes the screen with RESULT_OK. A false result or a thrown exception falls through to a second
 * check, which closes the screen without a result when there is still no system account and leaves
 * it open when one exists.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

/**
 * Handles the result of adding an account; closes the login screen when no account is present.
 */
class AddAccountCallback implements AccountManagerCallback<Bundle> {
    final LoginActivity activity;

    AddAccountCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> accountmanagerfuture) {
        try {
            // getResult throws if the request was cancelled or failed, which leads to the fallback
            // check below.
            Bundle bundle = accountmanagerfuture.getResult();
            if (bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                Log.i("LoginActivity", "Add account success");
                activity.finishWithResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                Log.d("LoginActivity", "Add account failed: unknown reason");
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "Add account failed: " + e.toString());
        }
        Account systemAccount = AccountHelper.getSystemAccount(activity);
        if (systemAccount == null) {
            Log.i("LoginActivity", "No system mi account login, try to finish LoginActivity");
            activity.finish();
        } else {
            Log.i("LoginActivity", "There is a system mi account");
        }
    }
}
