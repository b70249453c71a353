/*
 * Adapts a Miliao channel account client to the AccountManagerApi interface. Five calls pass
 * straight through to the client: addAccount, getAuthToken, getAuthTokenSilently,
 * invalidateAuthToken and getAccountsByType. The other seven methods throw
 * UnsupportedOperationException. A caller holding this through AccountManagerApi therefore gets an
 * exception instead of a no-op for removal, user data, password, feature checks and direct token
 * setting.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.channel.account.MiliaoAccountClient;

public class MiliaoAccountManager implements AccountManagerApi {
    /**
     * Obtained once through the client's getInstance in the constructor, and used by every
     * supported call.
     */
    private MiliaoAccountClient channelManager;

    public MiliaoAccountManager(Context context) {
        channelManager = MiliaoAccountClient.getInstance(context);
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        // Removal is not offered by this adapter; any caller reaching it gets an unchecked
        // exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Token requests keep the platform AccountManagerFuture contract, so the callback and
        // handler behave the same way for callers.
        return channelManager.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthTokenSilently(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return channelManager.getAuthTokenSilently(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return channelManager.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
    }

    @Override
    public String getUserData(Account account) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPassword(Account account, String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        // Invalidation goes to the client with the same arguments, so a token it handed out can be
        // dropped through this path.
        channelManager.invalidateAuthToken(accountType, authToken);
    }

    @Override
    public boolean hasFeatures(Account account, String feature, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Account[] getAccountsByType(String type) {
        // The account list comes entirely from the client, so the router's getXiaomiAccount reads
        // from this list while this adapter is the delegate.
        return channelManager.getAccountsByType(type);
    }

    @Override
    public void removeAccountExplicitly(Account account) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        // Tokens cannot be stored directly here; they can only be obtained through getAuthToken or
        // getAuthTokenSilently.
        throw new UnsupportedOperationException();
    }
}
