/*
 * Turns the finished result of an AccountManager add-account request into a LoginListener call.
 * run maps each failure to an error code: 104 when the user cancels, 105 on an authenticator error
 * or a missing result, and 101 on I/O. On success it reads the account again through
 * XiaomiAccount, and subclasses supply onError and onSuccess.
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

abstract class LoginCallback implements AccountManagerCallback<Bundle>, LoginListener {

    final XiaomiAccount manager;

    LoginCallback(XiaomiAccount manager) {
        this.manager = manager;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // When the future is not done, only a debug line is logged and neither listener method is
        // called, so the caller gets no answer.
        if (future.isDone()) {
            Bundle bundle = null;
            try {
                bundle = future.getResult();
            } catch (OperationCanceledException e) {
                Log.e("SocialTVAccount", "login failed : user canceled " + e);
                onError(104, e.getMessage());
                return;
            } catch (AuthenticatorException e) {
                Log.e("SocialTVAccount", "login failed : authenticator exception " + e);
                onError(105, e.getMessage());
                return;
            } catch (IOException e) {
                Log.e("SocialTVAccount", "login failed : io exception " + e);
                onError(101, e.getMessage());
                return;
            }

            if (bundle == null) {
                Log.e("SocialTVAccount", "login failed : authentication failed");
                onError(105, "authentication failed");
                return;
            }

            // A non-null result bundle is not enough. The account must also be found through the
            // manager, or the login is reported as error 105.
            Account account = manager.getAccount();
            if (account == null) {
                Log.e("SocialTVAccount", "login failed : authentication failed");
                onError(105, "authentication failed");
                return;
            }

            Log.e("SocialTVAccount", "login success");
            onSuccess(account);

        } else {
            Log.d("SocialTVAccount", "future.isDone is false");
        }
    }

}
