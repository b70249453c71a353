package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Accounts kept by the system AccountManager, where the "com.xiaomi" authenticator of this app
 * (MiAuthenticatorService) serves them. A removed account is announced to the app with
 * LOGIN_ACCOUNTS_POST_CHANGED, as the phone's account service does.
 */
class SystemAccountManager implements AccountManagerApi {
    final AccountManager accountManager;
    private final Context context;

    SystemAccountManager(Context context) {
        accountManager = AccountManager.get(context);
        this.context = context;
    }

    private void accountsChanged() {
        context.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED"));
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        return accountManager.removeAccount(account, future -> {
            try {
                if (future.getResult()) {
                    accountsChanged();
                }
            } catch (Exception e) {
                // the account was not removed
            }
            if (callback != null) {
                callback.run(future);
            }
        }, handler);
    }

    @Override
    public Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthTokenSilently(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    /**
     * Blocks until the authenticator answers; false when it cannot.
     */
    @Override
    public boolean hasFeatures(Account account, String feature, Bundle options) {
        try {
            return accountManager.hasFeatures(account, new String[]{feature}, null, null).getResult();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        accountManager.setAuthToken(account, authTokenType, authToken);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        accountManager.invalidateAuthToken(accountType, authToken);
    }

    @Override
    public void setPassword(Account account, String password) {
        accountManager.setPassword(account, password);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
    }

    /**
     * The user id stored with the account at sign-in.
     */
    @Override
    public String getUserData(Account account) {
        return accountManager.getUserData(account, "extra_user_id");
    }

    @Override
    public void removeAccountExplicitly(Account account) {
        if (accountManager.removeAccountExplicitly(account)) {
            accountsChanged();
        }
    }
}
