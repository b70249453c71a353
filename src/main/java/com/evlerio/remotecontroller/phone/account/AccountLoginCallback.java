/*
 * Wraps the caller's callback for an add-account request so that a successful login is announced
 * by broadcasting the app's account-changed action before the caller is notified.
 */
package com.evlerio.remotecontroller.phone.account;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

final class AccountLoginCallback implements AccountManagerCallback<Bundle> {
    final Activity activity;
    final AccountManagerCallback callback;

    AccountLoginCallback(Activity activity, AccountManagerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        try {
            // If KEY_BOOLEAN_RESULT is missing, getBoolean yields false; an exception from
            // getResult, such as cancellation, is printed and also skips the broadcast.
            Boolean result = future.getResult().getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
            if (!result) {
                Log.d(AccountHelper.TAG, "Add account failed or not finished!");
            } else {
                // notify
                activity.sendBroadcast(new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The wrapped callback runs in every case, with the same future.
        if (callback != null) {
            callback.run(future);
        }
    }
}
