/*
 * Implements AccountManagerApi by passing every call straight to a BundleFormatter instance, which
 * the constructor fetches from the given context. The class adds no logic of its own: arguments go
 * through unchanged and in the same order. Return values, futures and any exceptions come back to
 * the caller exactly as the wrapped object produces them. Because it is package-private and final,
 * code outside this package reaches it only through the interface.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.accounts.BundleFormatter;

final class AccountManagerDelegate implements AccountManagerApi {
    /**
     * Set once in the constructor and used by every method; it is never replaced afterwards.
     */
    private BundleFormatter accountManager;

    public AccountManagerDelegate(Context context) {
        accountManager = BundleFormatter.get(context);
    }

    @Override
    public final AccountManagerFuture<Boolean> hasFeatures(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        // The callback and handler are handed on as given, so this class does not decide on which
        // thread the callback runs.
        return accountManager.hasFeatures(account, callback, handler);
    }

    @Override
    public final AccountManagerFuture<Bundle> getAuthToken(Account account, String authtoken, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // The prompting and no-prompt variants differ only in their forwarded arguments: an
        // Activity here, a notifyAuthFailure flag below.
        return accountManager.getAuthToken(account, authtoken, options, activity, callback, handler);
    }

    @Override
    public final AccountManagerFuture<Bundle> getAuthTokenNoPrompt(Account account, String authtoken, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.getAuthTokenNoPrompt(account, authtoken, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public final AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    @Override
    public final String getPassword(Account account) {
        return accountManager.getPassword(account);
    }

    @Override
    public final void clearUserData(Account account, String key) {
        accountManager.clearUserData(account, key);
    }

    @Override
    public final void setUserData(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
    }

    @Override
    public final void invalidateAuthToken(String userId, String ssecurty) {
        // Both strings are forwarded in their given order, with no check on the values.
        accountManager.invalidateAuthToken(userId, ssecurty);
    }

    @Override
    public final boolean confirmCredentials(Account account, String metaData, Bundle options) {
        // Returns a plain boolean straight away rather than a future, just as the wrapped call
        // does.
        return accountManager.confirmCredentials(account, metaData, options);
    }

    @Override
    public final Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }

    @Override
    public final void removeAccount(Account account) {
        accountManager.removeAccount(account);
    }

    @Override
    public final void setPassword(Account account, String userId, String ssecurity) {
        // Account, userId and ssecurity are passed in this exact order, so callers must supply
        // them in the positions the wrapped setPassword expects.
        accountManager.setPassword(account, userId, ssecurity);
    }
}
