/*
 * Handles the service token result for the login screen. A missing or empty token only logs and
 * leaves the screen open; a valid token saves the text of the account id view as the last used
 * account, broadcasts an account change and closes the screen with RESULT_OK.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stores the used account and closes the login screen once a token was received.
 */
class AccountTokenCallback implements AccountManagerCallback<Bundle> {
    final AccountLoginClickListener listener;

    AccountTokenCallback(AccountLoginClickListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> accountmanagerfuture) {
        try {
            // Throws when the request was cancelled or failed; the catch only logs, so the screen
            // stays open then too.
            Bundle bundle = accountmanagerfuture.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null || token.isEmpty()) {
                Log.i("LoginActivity", "Init token failed");
                return;
            }
            Log.i("LoginActivity", "Init token success");
            listener.activity.getSharedPreferences("account", 0).edit().putString("LastUsingAccount", listener.activity.accountIdView.getText().toString()).commit();
            Intent intent = new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
            listener.activity.sendBroadcast(intent);
            listener.activity.finishWithResult(Activity.RESULT_OK);
            listener.activity.finish();
        } catch (Exception e) {
            Log.i("LoginActivity", "initServiceToken failed: " + e.toString());
        }
    }
}
