package com.xiaomi.channel.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * Stand-in for the chat app's account client. The chat app is not installed here
 * (MiliaoSupport answers 0), so it holds no accounts and refuses every request.
 */
public final class MiliaoAccountClient {
    private static MiliaoAccountClient instance;

    public static synchronized MiliaoAccountClient getInstance(Context context) {
        if (instance == null) {
            instance = new MiliaoAccountClient();
        }
        return instance;
    }

    public Account[] getAccountsByType(String type) {
        return new Account[0];
    }

    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        throw new IllegalStateException("chat app not installed");
    }

    public AccountManagerFuture<Bundle> getAuthTokenSilently(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        throw new IllegalStateException("chat app not installed");
    }

    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        throw new IllegalStateException("chat app not installed");
    }

    public void invalidateAuthToken(String accountType, String authToken) {
    }
}
