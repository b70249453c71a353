/*
 * Turns the outcome of an asynchronous AccountManager request into LoginListener callbacks. When
 * the future has completed, run reads its Bundle. User cancellation, authenticator failure and I/O
 * failure become error codes 104, 105 and 101, and a null Bundle becomes 105. Otherwise it asks
 * the shared AccountHelper for the current account and reports onSuccess with it, or 105 when none
 * is found. Concrete subclasses must supply onSuccess and onError.
 */
package com.xiaomi.mitv.socialtv.common.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

abstract class AbstractLoginCallback implements AccountManagerCallback<Bundle>, LoginListener {
    final AccountHelper helper;

    AbstractLoginCallback(AccountHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // If the future is not done, only a log line is written and the listener receives no
        // callback at all.
        if (future.isDone()) {
            Bundle result;
            try {
                result = future.getResult();
            } catch (OperationCanceledException exp) {
                Log.e("SocialTVAccount", "login failed : user canceled " + exp);
                onError(104, exp.getMessage());
                return;
            } catch (AuthenticatorException exp) {
                Log.e("SocialTVAccount", "login failed : authenticator exception " + exp);
                onError(105, exp.getMessage());
                return;
            } catch (IOException exp) {
                Log.e("SocialTVAccount", "login failed : io exception " + exp);
                onError(101, exp.getMessage());
                return;
            }
            if (result == null) {
                Log.e("SocialTVAccount", "login failed : authentication failed");
                onError(105, "authentication failed");
                return;
            }
            // The Bundle's contents are never read: success depends only on whether AccountHelper
            // now finds an account.
            Account account = helper.getAccount();
            if (account == null) {
                Log.e("SocialTVAccount", "login failed : authentication failed");
                onError(105, "authentication failed");
            } else {
                Log.e("SocialTVAccount", "login success");
                onSuccess(account);
            }
        } else {
            Log.i("SocialTVAccount", "future.isDone is false");
        }
    }
}
